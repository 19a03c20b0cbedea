package app.vpn2

import android.util.Log
import logging.ErrorLogger
import kotlinx.coroutines.delay

/**
 * Heartbeat of [OpenConnectManager]: while connected and the tunnel is up, writes two zero
 * bytes to the tunnel socket every 15 seconds. A failed send calls
 * [OpenConnectManager.signalTunnelFailure].
 */
class HeartbeatAction(private val manager: OpenConnectManager) {
    suspend operator fun invoke() {
        Log.d("OpenConnectManager", "💓 Heartbeat started (interval: 15000ms)")
        // Both flags are read before the wait, so one write can still follow a disconnect made
        // during the delay.
        while (manager.connected.get() && manager.tunnelUp.get()) {
            delay(15000L)
            try {
                manager.tunnelSocket?.let { ws ->
                    synchronized(ws) {
                        ws.getOutputStream().write(0)
                        ws.getOutputStream().write(0)
                        ws.getOutputStream().flush()
                    }
                } ?: break
            } catch (e: Exception) {
                // After a disconnect the failure is not logged, but signalTunnelFailure is still
                // called.
                if (manager.connected.get())
                    ErrorLogger.logError("💓 Heartbeat send failed: ", e.message, "OpenConnectManager")
                manager.signalTunnelFailure()
                break
            }
        }
        Log.d("OpenConnectManager", "💓 Heartbeat stopped")
    }
}
