/*
 * Runs an internet connectivity test and answers a Flutter method call with the result. When the
 * activity has no statistics handler, the test is skipped and an empty map is returned. Otherwise
 * ConnectivityTester runs on the IO dispatcher. The result, or any exception, is delivered back on
 * the main dispatcher.
 */
package app.vpn

import com.gartenix.android.MainActivity
import com.gartenix.android.vless.AltEntryLog
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ConnectivityTestCoroutine(
    val activity: MainActivity,
    val settings: MethodChannel.Result
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            AltEntryLog.d(activity.TAG, "Testing internet connectivity...")
            val result = if (activity.statisticsHandler == null) {
                emptyMap()
            } else {
                withContext(Dispatchers.IO) { ConnectivityTester().run() }
            }
            withContext(Dispatchers.Main, ResultDeliverer(settings, result, null) as suspend CoroutineScope.() -> Any?)
        } catch (e: Exception) {
            AltEntryLog.e(activity.TAG, "Connectivity test failed", e)
            withContext(Dispatchers.Main, ConnectivityErrorReporter(settings, e, null) as suspend CoroutineScope.() -> Any?)
        }
    }
}
