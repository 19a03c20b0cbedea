/*
 * Answers a Flutter method call with internet info from the activity's statisticsHandler. The
 * lookup runs on the IO dispatcher and the reply is sent on Main. On any exception the error is
 * logged and returned to Flutter as an "ERROR" result.
 */
package app.vpn

import com.gartenix.android.MainActivity
import com.gartenix.android.vless.AltEntryLog
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

    internal suspend fun MainActivity.fetchInternetInfo(result: MethodChannel.Result) {
        try {
            AltEntryLog.d(TAG, "Getting internet info...")
            // When statisticsHandler is null, Flutter still gets a success reply, holding an empty
            // map.
            val info = statisticsHandler?.let { handler ->
                withContext(Dispatchers.IO) { handler.getInternetInfo() }
            } ?: emptyMap<String, Any?>()
            // The reply is switched back to the main thread because Flutter's MethodChannel
            // results are meant to be delivered there.
            withContext(Dispatchers.Main) {
                result.success(info)
            }
        } catch (e: Exception) {
            AltEntryLog.e(TAG, "Get internet info failed", e)
            withContext(Dispatchers.Main) {
                result.error("ERROR", e.message, null)
            }
        }
    }
