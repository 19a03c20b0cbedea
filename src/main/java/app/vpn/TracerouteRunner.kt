/*
 * Bridges a Flutter traceroute request to TracerouteTask. The trace runs on the IO dispatcher
 * using the activity's statistics handler, and the hop list or the error goes back to the
 * method-call result on the main thread.
 */
package app.vpn

import com.gartenix.android.MainActivity
import com.gartenix.android.vless.AltEntryLog
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TracerouteRunner(
    private val maxHops: Int, private val activity: MainActivity,
    private val host: String, private val listener: MethodChannel.Result
) {
    suspend fun run() {
        try {
            AltEntryLog.d(activity.TAG, "Starting traceroute to $host (max $maxHops hops)")
            val networkScanner = activity.statisticsHandler
            // With no statistics handler, the caller gets an empty list as a successful result,
            // not an error.
            val result = if (networkScanner == null) {
                emptyList()
            } else {
                withContext(Dispatchers.IO) {
                    TracerouteTask(maxHops, networkScanner, host).run()
                }
            }
            withContext(Dispatchers.Main, ListResultDeliverer(listener, result, null) as suspend CoroutineScope.() -> Any?)
        } catch (e: Exception) {
            AltEntryLog.e(activity.TAG, "Traceroute failed", e)
            // Any exception thrown while tracing or delivering the list lands here and is reported
            // through the error reporter on the main thread.
            withContext(Dispatchers.Main, TracerouteErrorReporter(listener, e, null) as suspend CoroutineScope.() -> Any?)
        }
    }
}
