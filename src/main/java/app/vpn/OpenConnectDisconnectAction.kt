/*
 * Handles a disconnect request coming from Flutter. It pushes a "disconnecting" state to the
 * OpenConnect sink, sends a disconnect intent to GarteNixService and starts VpnStopFallbackTask in
 * the activity's main scope. It then answers the method call with true and emits a "disconnected"
 * DNS event. If anything throws, it logs the exception and answers the call with DISCONNECT_ERROR
 * instead.
 */
package app.vpn

import android.content.Intent
import com.gartenix.android.MainActivity
import com.gartenix.android.GarteNixService
import com.gartenix.android.vless.AltEntryLog
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class OpenConnectDisconnectAction(private val activity: MainActivity, private val state: MethodChannel.Result) {
  suspend fun run() {
    try {
      AltEntryLog.d(activity.TAG, "📡 OpenConnect disconnect request")

      // Send disconnecting state
      activity.openConnectSink?.success(mapOf("state" to "disconnecting"))

      // Send disconnect intent to service
      val intent = Intent(activity, GarteNixService::class.java)
      intent.action = "com.gartenix.android.ACTION_DISCONNECT"
      activity.startService(intent)

      // Replace any pending job with the disconnect watcher
      activity.pendingConnectJob?.cancel()
      activity.pendingConnectJob = activity.mainScope.launch {
          VpnStopFallbackTask(activity).run()
      }

      // Update state
      withContext(Dispatchers.Main) {
        state.success(true)
      }
      // "disconnected" is reported as soon as the intent is started, without waiting for the
      // service to actually stop.
      MainActivity.sendDnsEvent(activity, mapOf("state" to "disconnected"))

      AltEntryLog.d(activity.TAG, "OpenConnect disconnect command sent")
    } catch (e: Exception) {
      AltEntryLog.e(activity.TAG, "OpenConnect disconnect error", e)
      withContext(Dispatchers.Main) {
        // e.message may be null, and it is passed through unchanged as the error message.
        state.error("DISCONNECT_ERROR", e.message, null)
      }
    }
  }
}
