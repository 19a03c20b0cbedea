/*
 * Connects the WireGuard tunnel and reports the outcome on the main thread. The status check or
 * the error handler runs there with the caller's result.
 */
package app.vpn

import app.wireguard.WireguardManager
import com.gartenix.android.MainActivity
import com.gartenix.android.vless.AltEntryLog
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Starts the WireGuard tunnel with the basic method and reports the outcome
 * on the main thread.
 */
class VpnConnectContinuation(
    private val activity: MainActivity,
    private val settings: Map<String, Any?>,
    private val vpnConfig: MethodChannel.Result,
) {

    suspend operator fun invoke() {
        try {
            AltEntryLog.d(activity.TAG, "Connecting VPN with basic method")
            // Marks the active type and sends the connecting state before the connect call.
            activity.activeVpnType = "wireguard"
            activity.sendVpnStatus(mapOf("state" to "connecting"))
            val manager: WireguardManager = activity.wireguardManager
            // The connect call runs on the caller's dispatcher, and only its result is carried to
            // the main thread.
            val started = manager.connect(settings)
            withContext(Dispatchers.Main) {
                VpnStartCheck(activity, vpnConfig, started).run()
            }
        } catch (e: Exception) {
            // Any Exception thrown in the try block, including one from VpnStartCheck, is logged
            // here.
            AltEntryLog.e(activity.TAG, "VPN connection error", e)
            @Suppress("UNCHECKED_CAST")
            withContext(Dispatchers.Main, ConnectErrorUiCoroutine(activity, e, vpnConfig, null) as suspend CoroutineScope.() -> Unit)
        }
    }
}
