/*
 * Deletes the given crash reports on the IO dispatcher through CrashFileCleaner. It sends the
 * cleaner's result to the Flutter callback, or on any exception logs it and sends an error with a
 * scrubbed reason.
 */
package app.vpn

import com.gartenix.android.MainActivity
import com.gartenix.android.vless.AltEntryLog
import com.gartenix.android.vless.LogScrubber
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeleteCrashReportsTask(
        val callback: MethodChannel.Result,
        val activity: MainActivity,
        val reports: ArrayList<Any?>
) {
    suspend fun run() {
        try {
            val deleted =
                    withContext(Dispatchers.IO) { CrashFileCleaner(activity, reports).run() }
            callback.success(deleted)
        } catch (e: Exception) {
            AltEntryLog.e(activity.TAG, "Failed to delete crash reports", e)
            // The reason goes through LogScrubber rather than being sent as the raw exception
            // text.
            callback.error("CRASH_REPORTS_ERROR", LogScrubber.reason(e), null)
        }
    }
}
