/*
 * Runs one OpenConnect connect attempt as a suspending extension on the service, identified by
 * attemptId and the Job of the given scope. It announces "connecting", runs cleanupAllProtocols(),
 * reads the config map with defaults, and when CDN fronting is fully configured starts a CdnTunnel
 * and points a copy of the config at its loopback port. It then builds an OpenConnectManager,
 * installs it on the service under establishGuard.lock only while the attempt is still current,
 * connects, and checks the interface and connectivity before announcing "connected". Failures end
 * in stopSelfOrHold(), while cancellation is logged and rethrown.
 */
package app.vpn

import app.vpn2.CdnTunnel
import app.vpn2.OpenConnectManager
import com.gartenix.android.GarteNixService
import com.gartenix.android.vless.AltEntryLog
import com.gartenix.android.vless.LogScrubber
import com.gartenix.android.vless.VlessDebugLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import java.util.concurrent.CancellationException

// 🔥 Coroutine-based OpenConnect connection
internal suspend fun GarteNixService.connectOpenConnect(attemptId: Long, config: HashMap<String, Any?>, scope: CoroutineScope) {
    val connectCoroutine = scope.coroutineContext[Job]
    // isCurrent is a check that is called again later, so each stage can tell whether a newer
    // attempt has replaced this one.
    val isCurrent = attemptIsCurrent(attemptId, connectCoroutine)
    try {
        // This starts out as the caller's own map and is swapped for a copy before any write, so
        // the caller's config is never changed.
        var finalConfig = config
        AltEntryLog.d("GarteNixService", "╔════════════════════════════════════════╗")
        AltEntryLog.d("GarteNixService", "║   Starting OpenConnect Connection      ║")
        AltEntryLog.d("GarteNixService", "╠════════════════════════════════════════╣")
        
        broadcastStateChange("connecting")
        // Ensure clean state before starting new connection
        AltEntryLog.d("GarteNixService", "🧹 Pre-connect cleanup: stopping all protocols before OpenConnect...")
        // Cleanup runs before the config is read, so an attempt that fails on a missing serverAddr
        // has still stopped the other protocols.
        cleanupAllProtocols()
        
        val serverAddr = finalConfig["serverAddr"] as? String ?: run {
            AltEntryLog.e("GarteNixService", "❌ Missing serverAddr")
            failAttempt( "Missing server address", "openconnect")
            return
        }
        // Missing or non-numeric values fall back to defaults; a port stored as the Long 443 still
        // becomes 443 through Number.toInt().
        val serverPort = (finalConfig["serverPort"] as? Number)?.toInt() ?: 8443
        val protocol = finalConfig["protocol"] as? String ?: "none"
        val fipsEnabled = finalConfig["fipsEnabled"] as? Boolean ?: false
        val ipv6Enabled = finalConfig["ipv6Enabled"] as? Boolean ?: false
        val allocatedIPv4 = finalConfig["allocatedIPv4"] as? String
        val defaultMtu = (finalConfig["mtu"] as? Number)?.toInt() ?: 1420
        val mtuOverride = (finalConfig["mtuOverride"] as? Number)?.toInt()
        // An override counts only when positive: 0 or a negative value keeps the default, so
        // mtuOverride 1280 with mtu 1420 gives 1280, while mtuOverride 0 gives 1420.
        val mtu = if (mtuOverride != null && mtuOverride > 0) {
            AltEntryLog.d("GarteNixService", "🔧 MTU override applied: $mtuOverride (default was $defaultMtu)")
            mtuOverride
        } else defaultMtu
        
        // ✅ OrbConnect CDN fronting support
        val cdnFronting = finalConfig["cdnFronting"] as? Boolean ?: false
        val cdnHost = finalConfig["cdnHost"] as? String ?: ""
        val cdnPath = finalConfig["cdnPath"] as? String ?: ""
        
        AltEntryLog.d("GarteNixService", "║ Server: $serverAddr:$serverPort")
        AltEntryLog.d("GarteNixService", "║ Protocol (mimicry): $protocol")
        AltEntryLog.d("GarteNixService", "║ fipsEnabled flag: $fipsEnabled")
        AltEntryLog.d("GarteNixService", "║ IPv6 Enabled: $ipv6Enabled")
        AltEntryLog.d("GarteNixService", "║ Allocated IPv4: $allocatedIPv4")
        AltEntryLog.d("GarteNixService", "║ MTU: $mtu")
        if (cdnFronting) {
            AltEntryLog.d("GarteNixService", "║ CDN Fronting: $cdnHost$cdnPath")
        }
        AltEntryLog.d("GarteNixService", "╚════════════════════════════════════════╝")
        
        // These keep the real server address even when fronting later points the config at
        // 127.0.0.1.
        currentServerAddress = "$serverAddr:$serverPort"
        // Record the real (pre-fronting) server IP
        expectedServerIp = serverAddr
        
        // If CDN fronting is enabled, start a local CDN tunnel and point OpenConnect at it
        if (cdnFronting && cdnHost.isNotEmpty() && cdnPath.isNotEmpty()) {
            AltEntryLog.d("GarteNixService", "🔧 [CDN] Starting OrbConnect CDN tunnel...")
            
            // Stop existing CDN tunnel if any
            orbConnectCdnTunnel?.stop()
            
            // Absent values become empty strings after trimming, and these are passed to the
            // tunnel as they are.
            val cdnDialIp = (finalConfig["cdnDialIp"] as? String ?: "").trim()
            val cdnPinSpki = (finalConfig["cdnPinSpki"] as? String ?: "").trim()

            orbConnectCdnTunnel = CdnTunnel(
                cdnUrl = cdnHost,
                wsPath = cdnPath,
                vpnService = this,
                scope = serviceScope,
                failureHandler = TunnelFailureHandler(this, 0),
                dialIpOverride = cdnDialIp,
                pinSpki = cdnPinSpki,
            )
            
            // A null tunnel counts as a failed start, and the field is cleared so a half-started
            // tunnel is not left installed.
            val started = orbConnectCdnTunnel?.start() ?: false
            if (!started) {
                AltEntryLog.e("GarteNixService", "❌ Failed to start OrbConnect CDN tunnel")
                orbConnectCdnTunnel = null
                failAttempt( "CDN tunnel failed to start", "openconnect")
                stopSelfOrHold()
                return
            }
            
            val localPort = orbConnectCdnTunnel!!.localPort()
            AltEntryLog.d("GarteNixService", "✅ [CDN] OrbConnect CDN tunnel ready on 127.0.0.1:$localPort")
            
            // Build a copy instead of mutating the caller's config.
            val cdnConfig = HashMap(finalConfig)
            cdnConfig["serverAddr"] = "127.0.0.1"
            cdnConfig["serverAddress"] = "127.0.0.1"
            cdnConfig["serverPort"] = localPort
            cdnConfig["mtu"] = mtu  // May have been overridden too

            // Use the CDN-wrapped config for the rest of the connection
            finalConfig = cdnConfig
        } else {
            // A copy is made only when the MTU changed; otherwise the original map is passed on
            // unchanged.
            if (mtu != defaultMtu) {
                finalConfig = HashMap(finalConfig)
                finalConfig["mtu"] = mtu
            }
        }
        
        AltEntryLog.d("GarteNixService", "🔧 [STEP 1] Creating OpenConnectManager instance...")
        val openConnectManager = try {
            OpenConnectManager(applicationContext, this, establishGate(isCurrent, "OrbConnect"), TunnelFailureHandler(this, 1)).also {
                AltEntryLog.d("GarteNixService", "✅ [STEP 1] OpenConnectManager instance created")
            }
        } catch (e: Exception) {
            AltEntryLog.e("GarteNixService", "❌ [STEP 1] Failed to create OpenConnectManager: ${e.message}", e)
            VlessDebugLogger.logError("GarteNixService.connectOpenConnect", "Creating OpenConnectManager failed", e)
            // Rethrowing sends the error to the generic catch at the end, which broadcasts it and
            // tears down.
            throw e
        }
        // Install the manager only if this attempt is still the current one
        val installedCurrent = synchronized(establishGuard.lock) {
            if (!isCurrent()) false else {
                this.openConnectManager = openConnectManager
                true
            }
        }
        if (!installedCurrent) {
            AltEntryLog.d("GarteNixService", "🧹 OpenConnect attempt superseded before its manager was installed")
            // Throwing instead of returning sends the attempt through the cancellation catch,
            // which rethrows it without failure handling.
            throw CancellationException("OpenConnect connect attempt superseded")
        }
        
        AltEntryLog.d("GarteNixService", "🔧 [STEP 2] Calling OpenConnectManager.connect()...")
        val connected = try {
            // This connects the manager this attempt created only while it is still the service
            // property. If the property was cleared or replaced in the meantime, the attempt is
            // treated as not connected.
            val result = openConnectManager.takeIf { this.openConnectManager === it }?.connect(finalConfig) ?: false
            AltEntryLog.d("GarteNixService", "✅ [STEP 2] OpenConnectManager.connect() returned: $result")
            result
        } catch (e: Exception) {
            AltEntryLog.e("GarteNixService", "❌ [STEP 2] OpenConnectManager.connect() threw exception: ${e.message}", e)
            VlessDebugLogger.logError("GarteNixService.connectOpenConnect", "OpenConnectManager.connect() threw", e)
            throw e
        }
        
        // Three outcomes are handled here: connected and verified, connected without a VPN
        // interface, and connect returning false, and each failure path calls failAttempt and
        // stopSelfOrHold.
        if (connected) {
            AltEntryLog.d("GarteNixService", "✅ OpenConnect connection established")
            
            if (verifyVpnInterface()) {
                AltEntryLog.d("GarteNixService", "✅ VPN interface verified")
                
                val shouldBypass = openConnectCoversOwnApp()
                // The probes are built once and reused for both connectivity tests, with 2000L
                // passed along with the bypass choice.
                val openProbes = tunnelProbes(2000L, shouldBypass)
                val hasInternet = testInternetConnectivity(openProbes.client)
                if (!hasInternet) {
                    AltEntryLog.w("GarteNixService", "⚠️ OpenConnect connectivity test failed, retrying once after 2s...")
                    VlessDebugLogger.log("OpenConnect connectivity test failed once; retrying in 2s", "NETWORK")
                    // This delay can be cancelled; the resulting CancellationException reaches the
                    // cancellation catch below.
                    kotlinx.coroutines.delay(2000)
                    // At most two tests are made, 2 seconds apart, before the attempt fails.
                    val hasInternetRetry = testInternetConnectivity(openProbes.client)
                    if (!hasInternetRetry) {
                        AltEntryLog.e("GarteNixService", "❌ OpenConnect VERIFICATION FAILED: no real (DNS-resolving) connectivity")
                        failAttempt( "Internet connectivity test failed", "openconnect")
                        this.openConnectManager?.disconnect()
                        this.openConnectManager = null
                        stopSelfOrHold()
                        return
                    }
                }
                
                AltEntryLog.d("GarteNixService", "✅ OpenConnect connection verified!")
                broadcastStateChange("connected")
                updateNotification("Connected (OpenConnect)")
                
            } else {
                AltEntryLog.e("GarteNixService", "❌ VPN interface not created - OpenConnect connection incomplete")
                failAttempt( "VPN interface not created", "openconnect")
                this.openConnectManager?.disconnect()
                this.openConnectManager = null
                stopSelfOrHold()
            }
        } else {
            AltEntryLog.e("GarteNixService", "❌ OpenConnectManager connection failed (returned false)")
            failAttempt( "Failed to establish OpenConnect connection", "openconnect")
            this.openConnectManager = null
            stopSelfOrHold()
        }
        
    } catch (e: CancellationException) {
        AltEntryLog.d("GarteNixService", "🧹 OpenConnect connect attempt cancelled")
        throw e
    } catch (e: Exception) {
        AltEntryLog.e("GarteNixService", "❌ OpenConnect connection failed", e)
        broadcastError("OpenConnect connection failed: ${LogScrubber.reason(e)}", "openconnect")
        
        // The local manager is out of scope here, so this disconnects whatever manager the service
        // property holds at this moment.
        openConnectManager?.disconnect()
        openConnectManager = null
        stopSelfOrHold()
    }
}
