package app.vpn

import channel.ResultCallback
import com.gartenix.android.MainActivity
import com.gartenix.android.vless.AltEntryLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ConnectivityTestCoroutine(
    val activity: MainActivity,
    val settings: ResultCallback
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            AltEntryLog.d(activity.TAG, "Testing internet connectivity...")
            // Without a statistics handler no test runs, and an empty map is delivered as an
            // ordinary result.
            val result = if (activity.statisticsHandler == null) {
                emptyMap()
            } else {
                withContext(Dispatchers.IO, ConnectivityTester(2)) ?: emptyMap()
            }
            withContext(Dispatchers.Main, ResultDeliverer(settings, result))
        } catch (e: Exception) {
            AltEntryLog.e(activity.TAG, "Connectivity test failed", e)
            withContext(Dispatchers.Main, ConnectivityErrorReporter(settings, e))
        }
    }
}
