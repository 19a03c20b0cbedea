/*
 * Reads traffic counters and link state from the tunnel managers held by
 * GarteNixService.serviceInstance, with one collector per manager. Each collector returns the same
 * three-key map of bytesSent, bytesReceived and a state string. It returns null instead when the
 * service instance or that manager is absent.
 */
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
    internal fun collectConnectManagerStats(): Map<String, Any>? {
        // Yields null when serviceInstance or its openConnectManager is null.
        val connectManager = GarteNixService.serviceInstance?.openConnectManager ?: return null
        val traffic = connectManager.getTrafficStats()
        // Missing counters default to 0L, so the map always holds both byte keys.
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

    // VLESS stats; null unless the VLESS manager is connected.
    internal fun collectVlessStats(): Map<String, Any>? {
        val xray = GarteNixService.serviceInstance?.vlessXrayManager ?: return null
        // Returning null here, instead of a disconnected map as the other two collectors do, means
        // a VLESS map always carries state connected.
        if (!xray.isConnected) return null
        val stats = xray.getStatistics()
        val bytesSent = stats["bytesSent"] ?: 0L
        val bytesReceived = stats["bytesReceived"] ?: 0L
        return mapOf("bytesSent" to bytesSent, "bytesReceived" to bytesReceived, "state" to
            "connected") // isConnected === true
    }
}
