package app.vpn

import com.gartenix.android.VlessManager
import com.gartenix.android.vless.AltEntryLog
import com.gartenix.android.vless.VlessDebugLogger

/**
 * Resets local tunnel state only and sends nothing to GarteNixService.
 */
class VlessForceCleanupTask(private val manager: VlessManager) {
    suspend fun run(): Boolean {
        try {
            AltEntryLog.d(manager.TAG, "🧹 Force cleanup starting...")
            VlessDebugLogger.log("VlessManager: Force cleanup starting...")

            // Cancel tunnel job and close socket
            manager.tunnelJob?.cancel()
            manager.tunnelSocket?.close()
            manager.tunnelSocket = null

            // Reset state
            manager.isConnected = false
            manager.currentConfig = null
            manager.bytesSent = 0
            manager.bytesReceived = 0

            AltEntryLog.d(manager.TAG, "✅ Force cleanup complete")
            VlessDebugLogger.log("VlessManager: Force cleanup complete")

            return true
        } catch (e: Exception) {
            AltEntryLog.e(manager.TAG, "❌ Force cleanup error", e)
            VlessDebugLogger.logError("VlessManager.forceCleanup", "Error: ${e.message}")
            // Still try to reset state
            manager.isConnected = false
            manager.currentConfig = null
            // Returns true even after an error, so a connect attempt that runs this first still
            // goes ahead. Callers cannot detect a failed cleanup.
            return true
        }
    }
}
