/*
 * Starts a VLESS connection for a Flutter method call. It marks VLESS as the active type, pushes a
 * connecting state to vlessSink, asks vlessManager to connect and then answers the call on the
 * main thread. A failed start is reported both to the sink, as disconnected with an error, and to
 * the call as false. An exception becomes a VLESS_ERROR with a scrubbed message.
 */
package app.vpn

import com.gartenix.android.MainActivity
import com.gartenix.android.vless.AltEntryLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import io.flutter.plugin.common.MethodChannel

internal suspend fun VlessConnectCoroutine(
    activity: MainActivity,
    args: Map<String, Any?>,
    result: MethodChannel.Result
) {
    try {
        AltEntryLog.d(activity.TAG, "Connecting VLESS...")
        activity.activeVpnType = "vless"
        val connectingStatus = mapOf("state" to "connecting")
        activity.vlessSink?.success(connectingStatus)

        // connect runs on the caller's dispatcher. A true result only means the start command went
        // out, not that the tunnel is verified.
        val started = activity.vlessManager.connect(args)

        withContext(Dispatchers.Main) {
            if (started) {
                result.success(true)
                AltEntryLog.d(activity.TAG, "VLESS service start command sent, waiting for verification...")
            } else {
                val startError = activity.vlessManager.lastStartError ?: "VLESS service did not start"
                val errorStatus = mapOf("state" to "disconnected", "error" to startError)
                activity.vlessSink?.success(errorStatus)
                result.success(false)
                AltEntryLog.w(activity.TAG, "VLESS connection failed to start: $startError")
            }
        }
    } catch (e: Exception) {
        AltEntryLog.e(activity.TAG, "VLESS connection error", e)
        withContext(Dispatchers.Main) {
            result.error("VLESS_ERROR", MainActivity.scrubReason(activity, e), null)
        }
    }
}
