package app.vpn

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Message
import android.provider.Settings
import android.util.Log
import com.gartenix.android.GarteNixService
import com.gartenix.android.vless.AltEntryLog
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

internal object VpnStatusUtils {
    /**
     * Null when there is no service or manager. Missing counters read as 0.
     */
    internal fun collectConnectManagerStats(): Map<String, Any>? {
        val connectManager = GarteNixService.serviceInstance?.openConnectManager ?: return null
        val traffic = connectManager.getTrafficStats()
        val bytesSent = traffic["bytesSent"] ?: 0L
        val bytesReceived = traffic["bytesReceived"] ?: 0L
        val isConnected = connectManager.connected.get()
        return mapOf("bytesSent" to bytesSent, "bytesReceived" to bytesReceived, "state" to
            if (isConnected) "connected" else "disconnected")
    }

    internal fun collectSshStats(): Map<String, Any>? {
        val ssh = GarteNixService.serviceInstance?.sshManager ?: return null
        val stats = ssh.getStatistics()
        val bytesSent = stats["bytesSent"] ?: 0L
        val bytesReceived = stats["bytesReceived"] ?: 0L
        val isConnected = ssh.isConnected()
        return mapOf("bytesSent" to bytesSent, "bytesReceived" to bytesReceived, "state" to
            if (isConnected) "connected" else "disconnected")
    }

    internal fun collectWireGuardStats(): Map<String, Any>? {
        val tunnel = GarteNixService.serviceInstance?.wireGuardNativeTunnel ?: return null
        val mc = tunnel.serviceMessenger
        // Stats are requested only when the tunnel reports up and a messenger exists. Otherwise
        // the result is null.
        val statsRes = if (tunnel.tunnelUp && mc != null) try {
            val cf = CompletableFuture<Pair<Long,Long>>()
            // The reply fills this future. It is cleared in finally whatever the outcome, so the
            // next request never finds a stale future.
            tunnel.pendingReply = cf
            val req = Message.obtain(null, 4) // stats request
            req.replyTo = tunnel.replyMessenger
            mc.send(req)
            // Waits at most 1000 ms. A timeout or any other failure returns the last stored pair
            // instead of zeros.
            val (rx, tx) = cf.get(1000, TimeUnit.MILLISECONDS)
            // Refresh the last-good snapshot so a subsequent timeout has fresh data to return
            tunnel.lastHandshakeTime = rx
            tunnel.lastStatsTime = tx
            Pair(rx, tx)
        } catch (e: TimeoutException) {
            // Return last known counters rather than zeroing
            Log.w("WireGuardNativeTunnel", "Stats request timed out — returning last known counters")
            Pair(tunnel.lastHandshakeTime, tunnel.lastStatsTime)
        } catch (e: Exception) {
            Log.w("WireGuardNativeTunnel", "Stats request failed: ${e.message} — returning last known counters")
            Pair(tunnel.lastHandshakeTime, tunnel.lastStatsTime)
        } finally {
            tunnel.pendingReply = null
        } else null

        // The pair is (rx, tx), so received comes from the first element and sent from the second.
        return statsRes?.let { (rx, tx) ->
            mapOf("bytesSent" to tx, "bytesReceived" to rx,
                "state" to "connected")
        }
    }

    // VLESS stats; null unless the VLESS manager is connected.
    internal fun collectVlessStats(): Map<String, Any>? {
        val xray = GarteNixService.serviceInstance?.vlessXrayManager ?: return null
        // A disconnected VLESS manager gives null, not a "disconnected" map.
        if (!xray.isConnected) return null
        val stats = xray.getStatistics()
        val bytesSent = stats["bytesSent"] ?: 0L
        val bytesReceived = stats["bytesReceived"] ?: 0L
        return mapOf("bytesSent" to bytesSent, "bytesReceived" to bytesReceived, "state" to
            "connected") // isConnected === true
    }
}
