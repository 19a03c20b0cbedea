package app.vpn

import android.net.VpnService
import com.gartenix.android.MainActivity
import com.gartenix.android.vless.AltEntryLog
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Gets a connect ready before GarteNixService is asked for it: the protocol must be one the
 * service connects, and the user must have let the app run a VPN.
 */
class ConnectionManager(private val activity: MainActivity) {

    /**
     * Whether the VPN may start for options, reporting each step through progress: true once the
     * user's consent is there (asked for when missing), false when the user refuses it. A
     * protocol that the service doesn't connect throws IllegalArgumentException.
     */
    suspend fun prepare(options: ConnectOptions, progress: (Any?) -> Any): Boolean {
        requireNotNull(ProtocolType.forVpnType(options.type)) { "Unsupported VPN type: ${options.type}" }
        progress("Connecting to ${options.name}" + (options.address?.takeIf { it.isNotBlank() }?.let { " ($it)" } ?: ""))
        val consent = VpnService.prepare(activity) ?: return true
        progress("Waiting for VPN permission")
        val granted = withContext(Dispatchers.Main) {
            suspendCancellableCoroutine { continuation ->
                activity.requestVpnPermission(consent, { continuation.resume(true) }, { continuation.resume(false) }, options.type)
            }
        }
        if (!granted) AltEntryLog.w(activity.TAG, "VPN permission denied for ${options.name}")
        return granted
    }
}
