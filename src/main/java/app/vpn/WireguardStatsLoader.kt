package app.vpn

import io.flutter.plugin.common.MethodChannel
import com.gartenix.android.MainActivity
import com.gartenix.android.vless.AltEntryLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class WireguardStatsLoader(
    private val activity: MainActivity,
    private val scope: MethodChannel.Result,
) {

    /**
     * Reports WireGuard byte counters on the main thread; a null result or a failed read reports
     * zero for both bytesSent and bytesReceived instead.
     */
    suspend fun load() {
        val statsResult = try {
            WireGuardStats.collectWireGuardStats() ?: defaultStats()
        } catch (e: Exception) {
            AltEntryLog.e(activity.TAG, "Failed to get statistics", e)
            defaultStats()
        }
        withContext(Dispatchers.Main) {
            scope.success(statsResult)
        }
    }

    private fun defaultStats(): Map<String, Long> {
        // Fails when the WireGuard manager was never initialized.
        activity.wireguardManager
        return mapOf("bytesSent" to 0L, "bytesReceived" to 0L)
    }
}
