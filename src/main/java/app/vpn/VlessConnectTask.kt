package app.vpn

import android.content.Intent
import com.gartenix.android.GarteNixService
import com.gartenix.android.VlessManager
import com.gartenix.android.vless.AltEntryLog
import com.gartenix.android.vless.LogScrubber
import com.gartenix.android.vless.VlessDebugLogger

/**
 * Starts a VLESS connection by handing the config to GarteNixService. True means the service start
 * was requested, not that the tunnel is up.
 */
class VlessConnectTask(private val manager: VlessManager, private val config: Map<String, Any?>) {
    suspend fun run(): Boolean {
        // Cleared first so that after a false return this field holds only this attempt's reason.
        manager.lastStartError = null
        try {
            AltEntryLog.d(manager.TAG, "🧹 Cleaning up before new connection...")
            VlessDebugLogger.log("VlessManager: Cleaning up before new connection")
            // Runs before the config is checked, so even a config rejected below leaves the
            // manager disconnected with its tunnel state reset.
            manager.forceCleanup()

            AltEntryLog.d(manager.TAG, "╔════════════════════════════════════════╗")
            AltEntryLog.d(manager.TAG, "║   Starting VLESS Connection            ║")
            AltEntryLog.d(manager.TAG, "╠════════════════════════════════════════╣")
            VlessDebugLogger.log("=== VlessManager.connect() START ===")

            // Read VLESS config values
            val serverAddress =
                config["serverEndpoint"] as? String
                    ?: throw IllegalArgumentException("Missing serverEndpoint")

            // A missing or non-numeric port falls back to 8443. A fractional number is truncated,
            // so 443.9 becomes 443.
            val serverPort = (config["serverPort"] as? Number)?.toInt() ?: 8443
            val authToken =
                config["authToken"] as? String
                    ?: throw IllegalArgumentException("Missing authToken")

            // mimicryProfile wins over mimicry. If neither is a string, "teams" is used.
            val protocol =
                config["mimicryProfile"] as? String
                    ?: config["mimicry"] as? String
                    ?: "teams"
            val vlessUuid =
                config["vlessUuid"] as? String
                    ?: throw IllegalArgumentException("Missing vlessUuid")

            val realitySni = config["realitySni"] as? String ?: "www.microsoft.com"
            // Log VLESS configuration
            AltEntryLog.d(manager.TAG, "║ Server: $serverAddress:$serverPort")
            AltEntryLog.d(manager.TAG, "║ Protocol: $protocol")
            AltEntryLog.d(manager.TAG, "║ Reality SNI: $realitySni")
            // Only the first 8 characters of the UUID are logged, and the auth token only as a
            // presence flag.
            AltEntryLog.d(manager.TAG, "║ VLESS UUID: ${vlessUuid.take(8)}...")
            AltEntryLog.d(manager.TAG, "╚════════════════════════════════════════╝")

            VlessDebugLogger.logConnect(serverAddress, serverPort, protocol)
            VlessDebugLogger.log("Reality SNI: $realitySni")
            VlessDebugLogger.log("VLESS UUID: ${vlessUuid.take(8)}...")
            VlessDebugLogger.log("Auth token present: ${authToken.isNotEmpty()}")

            manager.currentConfig = config

            VlessDebugLogger.log("Starting GarteNixService with VLESS config...")

            val intent =
                Intent(manager.context, GarteNixService::class.java).apply {
                    action = "com.gartenix.android.ACTION_CONNECT"
                    putExtra("vpn_type", "vless")
                    // Pass a copy of the config
                    putExtra("config", HashMap(config))
                }

            manager.context.startForegroundService(intent)
            // Set once the start request is sent. The service can still fail afterwards without
            // this flag changing here.
            manager.isConnected = true

            AltEntryLog.d(manager.TAG, "✅ VLESS connection initiated")
            VlessDebugLogger.log("VlessManager: VPN service started, connection initiated")

            return true
        } catch (e: Exception) {
            AltEntryLog.e(manager.TAG, "❌ VLESS connection failed", e)
            VlessDebugLogger.logError("VlessManager.connect", "Connection failed: ${e.message}")
            // Callers read this after a false return.
            manager.lastStartError = "VLESS start failed: ${LogScrubber.reason(e)}"
            manager.isConnected = false
            return false
        }
    }
}
