package app.vpn

import com.gartenix.android.MainActivity
import com.gartenix.android.vless.AltEntryLog
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs a speed test on the IO dispatcher and reports the result map
 * (empty when there is nothing to test with) on the main thread.
 */
internal suspend fun MainActivity.speedTestCoroutine(onDone: MethodChannel.Result) {
    try {
        AltEntryLog.d(TAG, "Starting speed test...")
        val service = statisticsHandler
        // Without a statistics handler the test is skipped and an empty map reported.
        val result: Map<String, Any?> = if (service == null) {
            emptyMap()
        } else {
            val tunnelCheck: () -> Boolean = { scanBehindTunnel() }
            withContext(Dispatchers.IO) {
                // A null runner result is also reported as an empty map.
                SpeedTestRunner(tunnelCheck, service).run()
            } ?: emptyMap()
        }
        withContext(Dispatchers.Main) { onDone.success(result) }
    } catch (e: Exception) {
        AltEntryLog.e(TAG, "Speed test failed", e)
        withContext(Dispatchers.Main) {
            // Failures still report a map, with one "error" entry.
            onDone.success(mapOf("error" to (e.message ?: "Unknown error")))
        }
    }
}
