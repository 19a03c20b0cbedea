/*
 * Waits three seconds, then tells the activity to stop the VPN service as a backup stop.
 */
package app.vpn

import com.gartenix.android.MainActivity
import com.gartenix.android.vless.AltEntryLog
import kotlinx.coroutines.delay

class VpnStopFallbackTask(private val activity: MainActivity) {
    suspend fun run() {
        delay(3000) // 3s safety net for the OpenConnect path
        AltEntryLog.d(activity.TAG, "📡 OpenConnect backup stopVpnService firing")
        activity.stopVpnService()
    }
}
