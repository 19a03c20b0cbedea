/*
 * Answers a Flutter method call with whether the WireGuard service start succeeded. The answer is
 * decided only by the waitForTunnel flag passed in.
 */
package app.vpn

import com.gartenix.android.MainActivity
import com.gartenix.android.vless.AltEntryLog
import io.flutter.plugin.common.MethodChannel

/**
 * Reports whether the WireGuard VPN service was started.
 */
class VpnStartCheck(
    private val activity: MainActivity,
    private val statusCallback: MethodChannel.Result,
    private val waitForTunnel: Boolean,
) {
    fun run(): Int {
        // The returned Int is the value of the last AltEntryLog call in the branch taken.
        return if (waitForTunnel) {
            statusCallback.success(true)
            AltEntryLog.d(
                activity.TAG,
                "VPN service start command sent, waiting for tunnel verification...",
            )
        } else {
            val manager = activity.wireguardManager
            // Falls back to a fixed message when the manager has no error. The disconnected status
            // is sent before the false result.
            val errorMessage = manager.errorMessage ?: "WireGuard service did not start"
            activity.sendVpnStatus(mapOf("state" to "disconnected", "error" to errorMessage))
            statusCallback.success(false)
            AltEntryLog.w(activity.TAG, "VPN connection failed to start: $errorMessage")
        }
    }
}
