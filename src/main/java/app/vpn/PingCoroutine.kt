/*
 * Answers a Flutter ping request: the ping runs on the IO dispatcher, and the result or the error
 * goes back on the main thread.
 */
package app.vpn

import com.gartenix.android.MainActivity
import com.gartenix.android.vless.AltEntryLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import io.flutter.plugin.common.MethodChannel

internal suspend fun PingCoroutine(
    activity: MainActivity,
    host: String,
    result: MethodChannel.Result
) {

    try {
        val handler: NetworkScanner? = activity.statisticsHandler
        // Without a statisticsHandler the reply is -1, and no IO work is done.
        val ping = if (handler == null) -1 else withContext(Dispatchers.IO) { handler.ping(host) }

        withContext(Dispatchers.Main) { result.success(ping) }
    } catch (e: Exception) {
        AltEntryLog.e(activity.TAG, "Ping failed", e)

        withContext(Dispatchers.Main) { result.error("ERROR", e.message, null) }
    }
}
