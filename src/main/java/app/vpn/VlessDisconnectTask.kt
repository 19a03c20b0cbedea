package app.vpn

import android.content.Intent
import com.gartenix.android.GarteNixService
import com.gartenix.android.VlessManager
import com.gartenix.android.vless.AltEntryLog
import com.gartenix.android.vless.VlessDebugLogger
import kotlinx.coroutines.delay

/**
 * Tears down the local tunnel first, then asks GarteNixService to disconnect. True means the request
 * was sent, not that the service has stopped.
 */
class VlessDisconnectTask(private val manager: VlessManager) {
    suspend fun run(): Boolean {
        try {
            AltEntryLog.d(manager.TAG, "🔌 Disconnecting VLESS...")
            VlessDebugLogger.log("=== VlessManager.disconnect() START ===")

            // Cancel tunnel job and close socket
            manager.tunnelJob?.cancel()
            manager.tunnelSocket?.close()
            manager.tunnelSocket = null
            VlessDebugLogger.log("Tunnel socket closed")

            // Send disconnect to GarteNixService
            val intent =
                Intent(manager.context, GarteNixService::class.java).apply {
                    action = "com.gartenix.android.ACTION_DISCONNECT"
                }
            manager.context.startService(intent)
            VlessDebugLogger.log("Disconnect intent sent to GarteNixService")

            // Gives the service 300 ms to act on the intent before local state is cleared.
            // Completion is not confirmed.
            delay(300)

            manager.isConnected = false
            manager.currentConfig = null
            manager.bytesSent = 0
            manager.bytesReceived = 0

            AltEntryLog.d(manager.TAG, "✅ VLESS disconnect initiated")
            VlessDebugLogger.log("VlessManager: Disconnect initiated successfully")

            return true
        } catch (e: Exception) {
            AltEntryLog.e(manager.TAG, "❌ VLESS disconnect failed", e)
            VlessDebugLogger.logError("VlessManager.disconnect", "Disconnect failed: ${e.message}")
            // On failure the byte counters keep their values and only the connection flags are
            // reset.
            manager.isConnected = false
            manager.currentConfig = null
            return false
        }
    }
}
