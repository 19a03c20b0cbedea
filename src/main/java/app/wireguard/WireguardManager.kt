package app.wireguard

import android.content.Context
import com.gartenix.android.GarteNixService
import com.gartenix.android.vless.AltEntryLog
import com.gartenix.android.vless.LogScrubber

/**
 * Starts WireGuard sessions: [connect] hands the config to GarteNixService (vpn_type
 * "wireguard"), which brings the tunnel up and reports its state and errors by broadcast.
 */
class WireguardManager(private val context: Context) {
    /** Why the last connect did not start the service; null after one that did. */
    @Volatile
    var errorMessage: String? = null

    /** True once the service was asked to connect with config; false (with [errorMessage]) when it could not be started. */
    fun connect(config: Map<String, Any?>): Boolean = try {
        context.startForegroundService(GarteNixService.connectIntent(context, "wireguard", config))
        errorMessage = null
        true
    } catch (e: Exception) {
        AltEntryLog.e("WireguardManager", "WireGuard service not started", e)
        errorMessage = "WireGuard service did not start: ${LogScrubber.reason(e)}"
        false
    }
}
