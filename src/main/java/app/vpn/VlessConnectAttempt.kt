package app.vpn

import com.gartenix.android.GarteNixService
import com.gartenix.android.vless.AltEntryLog
import com.gartenix.android.vless.LogScrubber
import com.gartenix.android.vless.VlessXrayManager
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

/**
 * One VLESS connect attempt run by [GarteNixService], using the server config map.
 */
internal class VlessConnectAttempt(
    private val service: com.gartenix.android.GarteNixService,
    private val attemptId: Long,
    private val config: HashMap<String, Any?>
) {
    /**
     * Cleans up first, then checks the config, then hands off to connectVlessWithXrayFallback.
     */
    suspend fun connect(scope: CoroutineScope) {
        val job = scope.coroutineContext[Job]
        // This is computed once from attemptId and the caller's Job, then passed to the fallback
        // connect.
        val isCurrent = service.attemptIsCurrent(attemptId, job)
        try {
                    AltEntryLog.d("GarteNixService", "╔════════════════════════════════════════╗")
                    AltEntryLog.d("GarteNixService", "║   Starting VLESS Direct IP Tunnel      ║")
                    AltEntryLog.d("GarteNixService", "╠════════════════════════════════════════╣")
                    
                    // This is broadcast before cleanup, so "connecting" is shown during teardown
                    // and the 300 ms wait.
                    service.broadcastStateChange("connecting")
                    
                    // Stop all protocols first
                    AltEntryLog.d("GarteNixService", "🧹 Pre-connect cleanup: stopping all protocols before VLESS...")
                    service.cleanupAllProtocols()
                    
                    // Clean up any previous VLESS state (including Xray)
                    AltEntryLog.d("GarteNixService", "🧹 Cleaning up any previous VLESS connection...")
                    
                    // Each reference is nulled after disconnect or close, so nothing later reuses
                    // it. Errors here are only logged, and the attempt goes on.
                    try {
                        service.vlessDirectTunnel?.disconnect()
                        service.vlessDirectTunnel = null
                        service.vlessXrayManager?.disconnect()
                        service.vlessXrayManager = null
                        VlessXrayManager.forceCleanup()
                        
                        service.vlessTunnelJob?.cancel()
                        service.vlessTunnelJob = null
                        service.vlessTunnelSocket?.close()
                        service.vlessTunnelSocket = null
                        
                        delay(300) 
                        
                        AltEntryLog.d("GarteNixService", "✅ Previous VLESS connection cleanup complete")
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        AltEntryLog.w("GarteNixService", "⚠️ Error during VLESS cleanup: ${e.message}")
                    }
                    
                    // A missing or non-String endpoint or UUID fails the attempt and returns
                    // without calling stopSelfOrHold.
                    val serverHost = config["serverEndpoint"] as? String
                    if (serverHost == null) {
                        AltEntryLog.e("GarteNixService", "❌ Missing serverEndpoint")
                        service.failAttempt("Missing server endpoint", "vless")
                        return
                    }
                    
                    val uuid = config["vlessUuid"] as? String
                    if (uuid == null) {
                        AltEntryLog.e("GarteNixService", "❌ Missing vlessUuid")
                        service.failAttempt("Missing VLESS UUID", "vless")
                        return
                    }
                    
                    val authToken = config["authToken"] as? String
                    val needsAuth = authToken != null
                    // "mimicryProfile" is preferred over "mimicry", with "teams" as the last
                    // fallback.
                    val mimicry = (config["mimicryProfile"] as? String)
                        ?: (config["mimicry"] as? String)
                        ?: "teams"
                    val transport = (config["transport"] as? String) ?: "tcp"
                    // Only a stored Boolean true enables this; a string "true" counts as false.
                    val isCdnFronting = (config["cdnFronting"] as? Boolean) == true
                    // Any Number is accepted and truncated, e.g. 2083.0 becomes 2083.
                    val serverPort = ((config["serverPort"] as? Number)?.toInt()) ?: 2083
                    

                    AltEntryLog.d("GarteNixService", "║ Server: $serverHost:$serverPort")
                    AltEntryLog.d("GarteNixService", "║ Protocol (mimicry): $mimicry")
                    AltEntryLog.d("GarteNixService", "║ Transport: $transport")
                    AltEntryLog.d("GarteNixService", "║ CDN Fronting: $isCdnFronting")
                    // Only the first 8 characters of the UUID are logged.
                    AltEntryLog.d("GarteNixService", "║ VLESS UUID: ${uuid.take(8)}...")
                    AltEntryLog.d("GarteNixService", "║ Method: VlessXrayManager (Pi/Xray + tun2socks)")
                    AltEntryLog.d("GarteNixService", "╚════════════════════════════════════════╝")
                    
                    // All transports use VlessXrayManager
                    service.currentServerAddress = "$serverHost:$serverPort"
                    service.expectedServerIp = serverHost
                    
                    AltEntryLog.d("GarteNixService", "🔧 Using VlessXrayManager for $transport transport...")
                    
                    // A null result means success. Any message fails the attempt and stops or
                    // holds the service.
                    val error = service.connectVlessWithXrayFallback(config, isCurrent)
                    if (error != null) {
                        service.failAttempt("Failed to establish VLESS $transport connection: $error", "vless")
                        service.stopSelfOrHold()
                    }
                    
                } catch (e: CancellationException) {
                    // Cancellation is rethrown, so the generic handler below never runs its
                    // teardown for it.
                    AltEntryLog.d("GarteNixService", "🧹 VLESS connect attempt cancelled")
                    throw e
                } catch (e: Exception) {
                    AltEntryLog.e("GarteNixService", "❌ VLESS connection failed", e)
                    // The exception goes through LogScrubber.reason before it is broadcast.
                    service.broadcastError("VLESS connection failed: ${LogScrubber.reason(e)}", "vless")
                    // Clean up on failure.
                    service.vlessDirectTunnel?.disconnect()
                    service.vlessDirectTunnel = null
                    service.vlessXrayManager?.disconnect()
                    service.vlessXrayManager = null
                    service.stopSelfOrHold()
                }
    }
}
