/*
 * Handles a VLESS disconnect call from the Flutter method channel. It pushes a disconnecting state
 * to the VLESS event sink and asks GarteNixService to stop through an intent. It then replaces any
 * pending connect job with one that waits for disconnection, answers the call, and reports
 * disconnected on the VPN event stream. Failures are logged and turned into a channel error by
 * withErrorHandling, which answers success(true) when its block returns and error with the
 * scrubbed reason otherwise.
 */
package app.vpn

import android.content.Intent
import com.gartenix.android.MainActivity
import com.gartenix.android.GarteNixService
import com.gartenix.android.vless.AltEntryLog
import com.gartenix.android.vless.LogScrubber
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun disconnectVless(activity: MainActivity, action: MethodChannel.Result) {
    try {
        AltEntryLog.d(activity.TAG, "📡 VLESS disconnect request")
        // Show the transition state immediately
        activity.vlessSink?.success(mapOf("state" to "disconnecting"))
        // Send disconnect command to GarteNixService
        val intent = Intent(activity, GarteNixService::class.java).apply {
            this.action = "com.gartenix.android.ACTION_DISCONNECT"
        }
        activity.startService(intent)
        // The pending connect job is cancelled before its slot is reused for the wait, so only one
        // job is held there.
        activity.pendingConnectJob?.cancel()
        activity.pendingConnectJob = activity.mainScope.launch {
            activity.awaitVlessDisconnected()
        }
        // The empty block makes withErrorHandling answer success(true), on the main thread.
        withContext(Dispatchers.Main) {
            action.withErrorHandling(
                operation = "vpn_disconnect",
                metadata = mapOf("protocol" to "VLESS")
            ) {
            }
        }
        MainActivity.sendVpnEvent(activity, mapOf("state" to "disconnected"))
        AltEntryLog.d(activity.TAG, "VLESS disconnect command sent")
    } catch (e: Exception) {
        AltEntryLog.e(activity.TAG, "VLESS disconnect error", e)
        withContext(Dispatchers.Main) {
            action.withErrorHandling(
                operation = "vpn_disconnect",
                metadata = mapOf("protocol" to "VLESS")
            ) {
                // Rethrowing inside the block routes the caught exception into error(), so the
                // call fails with code vpn_disconnect and the scrubbed reason.
                throw e
            }
        }
    }
}

/**
 * Runs block and answers the call: true when it returns, else an error whose code is operation,
 * with the scrubbed reason and metadata as details.
 */
private inline fun MethodChannel.Result.withErrorHandling(
    operation: String,
    metadata: Map<String, Any?>,
    block: () -> Unit,
) {
    try {
        block()
        success(true)
    } catch (e: Exception) {
        error(operation, LogScrubber.reason(e), metadata)
    }
}
