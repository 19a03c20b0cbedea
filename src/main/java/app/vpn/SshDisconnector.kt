/*
 * Handles a disconnect request from Flutter. It pushes a disconnecting state to the activity's SSH
 * sink, sends the service a disconnect intent and replaces any pending connect job with a stop
 * fallback task. It then answers the method call on the main thread and broadcasts a disconnected
 * state event. Any exception along the way is logged and reported to the caller as an error.
 */
package app.vpn

import android.content.Intent
import com.gartenix.android.MainActivity
import com.gartenix.android.GarteNixService
import com.gartenix.android.vless.AltEntryLog
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SshDisconnector(
    private val activity: MainActivity, private val sessionController: MethodChannel.Result
) {
    suspend fun run() {
        try {
            AltEntryLog.d(activity.TAG, "📡 SSH disconnect request")

            // Report that SSH is disconnecting
            val disconnectingState = mapOf("state" to "disconnecting")
            // sshSink may be null; in that case no state is pushed, but the disconnect still goes
            // ahead.
            activity.sshSink?.success(disconnectingState)

            val intent = Intent(activity, GarteNixService::class.java).apply {
                action = "com.gartenix.android.ACTION_DISCONNECT"
            }
            activity.startService(intent)

            // The previous job is cancelled first, so a connect still in flight does not keep
            // running beside the fallback that takes its place in pendingConnectJob.
            activity.pendingConnectJob?.cancel(null)
            activity.pendingConnectJob = activity.mainScope.launch {
                VpnStopFallbackTask(activity).run()
            }
            // The caller is answered before the disconnected event is sent, while the fallback job
            // launched above may still be running.
            withContext(Dispatchers.Main, ReportSuccessJob(sessionController, null) as suspend CoroutineScope.() -> Unit)

            MainActivity.Companion.sendStateEvent(activity,mapOf("state" to "disconnected"))
            AltEntryLog.d(activity.TAG, "SSH disconnect command sent")
        } catch (e: Exception) {
            AltEntryLog.e(activity.TAG, "SSH disconnect error", e)
            withContext(Dispatchers.Main, ReportDisconnectErrorJob(sessionController, e, null) as suspend CoroutineScope.() -> Unit)
        }
    }
}
