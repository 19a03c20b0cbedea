package app.vpn

import com.gartenix.android.MainActivity
import com.gartenix.android.vless.AltEntryLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import results.ErrorReporter

private suspend fun PingCoroutine(
    activity: MainActivity,
    host: String,
    result: ErrorReporter
) {

    try {
        val handler: NetworkScanner? = activity.statisticsHandler
        // With no statistics handler, -1 is reported without pinging; otherwise the ping runs on
        // IO.
        val ping = if (handler == null) -1 else withContext(Dispatchers.IO) { handler.ping(host) }

        // Results and errors are always delivered on Main.
        withContext(Dispatchers.Main) { result.report(ping) }
    } catch (e: Exception) {
        AltEntryLog.e(activity.TAG, "Ping failed", e)

        withContext(Dispatchers.Main) { result.reportError(e) }
    }
}
