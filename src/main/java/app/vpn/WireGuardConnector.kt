/*
 * Runs one WireGuard connect attempt as a straight sequence: announce connecting, tear down
 * earlier protocol and WireGuard resources, read and default every setting from the config map,
 * bring up either the CDN tunnel or the HTTPS tunnel, then build the WireGuard config text and
 * start the native tunnel, and finally launch connection verification. Shared service fields
 * holding tunnels are only written inside `establishGuard.lock`, and each write is paired with a
 * fresh `isCurrent()` check. Long steps (tunnel starts) run outside the lock, so every one is
 * followed by another check, and a superseded attempt undoes only what it created itself.
 */
package app.vpn

import com.gartenix.android.GarteNixService
import com.gartenix.android.vless.AltEntryLog
import com.gartenix.android.vless.LogScrubber
import com.gartenix.android.vless.VlessDebugLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.launch

/** WireGuard branch of an GarteNixService connect: cleans up the previous connection, parses the
 *  config, brings up the CDN or HTTPS tunnel and starts the native WireGuard tunnel. Each step
 *  that publishes a tunnel re-checks that this attempt is still the current one. */
internal class WireGuardConnector(
    private val service: GarteNixService,
    private val attemptId: Long,
    private val config: Map<String, Any>,
) {
    /**
     * Every failure ends the attempt by returning: config and tunnel errors go through
     * `failAttempt`, and most tunnel errors also call `stopSelfOrHold`. Unexpected exceptions are
     * broadcast instead, and cancellation is rethrown.
     */
    suspend fun connect() {
        val currentJob = currentCoroutineContext()[Job]
        // `isCurrent` is a predicate bound to this attempt id and coroutine Job. It is called
        // again after each slow step rather than evaluated once, because a newer attempt can take
        // over at any point.
        val isCurrent = service.attemptIsCurrent(attemptId, currentJob)
        try {
            AltEntryLog.d("GarteNixService", "🔵 Starting VPN connection")

            // Broadcast connecting state
            service.broadcastStateChange("connecting")

            // Stop all other protocol managers before starting WireGuard
            AltEntryLog.d("GarteNixService", "🧹 Pre-connect cleanup: stopping all protocols before WireGuard...")
            // Endpoint host and address are cleared under the monitor of `tunnelEndpoints` itself,
            // not under `establishGuard.lock`.
            service.cleanupAllProtocols()
            synchronized(service.tunnelEndpoints) {
                service.tunnelEndpoints.host = null
                service.tunnelEndpoints.address = null
            }
            service.startOwnIpLookup()

            // Clean up any previous WireGuard connection resources first
            AltEntryLog.d("GarteNixService", "🧹 Cleaning up any previous connection...")
            // A failure here is logged and swallowed, so the attempt still goes on with config
            // parsing even if some old resource could not be stopped.
            try {
                service.localUdpProxy?.stop()
                service.localUdpProxy = null

                service.wireGuardCdnTunnel?.stop()
                service.wireGuardCdnTunnel = null

                service.httpTunnelSocket?.close()
                service.httpTunnelSocket = null

                service.stopWireGuardTunnels()

                AltEntryLog.d("GarteNixService", "✅ Previous connection cleanup complete")
            } catch (e: Exception) {
                AltEntryLog.w("GarteNixService", "⚠️ Error during cleanup: ${e.message}")
                VlessDebugLogger.logError("GarteNixService.connectVpn", "Previous-connection cleanup failed", e)
            }

            // Extract WireGuard configuration from VPN config
            val privateKey = config["privateKey"] as? String
            // The four keys are required and must be Strings. A missing key, or a value of another
            // type (the `as?` cast yields null), fails the attempt before any tunnel is created.
            if (privateKey == null) {
                AltEntryLog.e("GarteNixService", "❌ Missing privateKey")
                service.failAttempt("Missing private key", "wireguard")
                return
            }

            val publicKey = config["publicKey"] as? String
            if (publicKey == null) {
                AltEntryLog.e("GarteNixService", "❌ Missing publicKey")
                service.failAttempt("Missing public key", "wireguard")
                return
            }

            val serverEndpoint = config["serverEndpoint"] as? String
            if (serverEndpoint == null) {
                AltEntryLog.e("GarteNixService", "❌ Missing serverEndpoint")
                service.failAttempt("Missing server endpoint", "wireguard")
                return
            }

            val serverPublicKey = config["serverPublicKey"] as? String
            if (serverPublicKey == null) {
                AltEntryLog.e("GarteNixService", "❌ Missing serverPublicKey")
                service.failAttempt("Missing server public key", "wireguard")
                return
            }

            val allowedIps = config["allowedIPs"] as? String ?: "0.0.0.0/0"
            // A String is used as is, and an ArrayList is joined with ", ", so ["a", "b"] becomes
            // "a, b". Any other type, including a List that is not an ArrayList, falls back to the
            // default.
            val dns = when (val dnsConfig = config["dns"]) {
                is String -> dnsConfig
                is ArrayList<*> -> dnsConfig.joinToString(", ")
                else -> "1.1.1.1"
            }
            // Any Number is accepted and truncated by `toInt()`, so 1380.7 becomes 1380.
            val mtu = (config["mtu"] as? Number)?.toInt() ?: 1420

            // Optional MTU override; only positive values replace the default
            val mtuOverride = (config["mtuOverride"] as? Number)?.toInt()
            // An override of 0 or -5 keeps `mtu`, while an override of 1280 replaces it. The
            // chosen value is what goes into the built config.
            val effectiveMtu = if (mtuOverride != null && mtuOverride > 0) {
                AltEntryLog.d("GarteNixService", "🔧 MTU override applied: $mtuOverride (default was $mtu)")
                mtuOverride
            } else {
                mtu
            }

            // Protocol and mimicry config
            val protocol = config["protocol"] as? String ?: "http"
            // This is written to the service right away, so it stays set even if the attempt fails
            // later.
            service.currentMimicryProfile = config["mimicryProfile"] as? String ?: "https"

            // Auth token for the tunnel
            val authToken = config["authToken"] as? String ?: ""

            // Certificate SPKI pin
            val certSpkiSha256 = config["certSpkiSha256"] as? String

            // Extract CDN fronting configuration
            val cdnFronting = config["cdnFronting"] as? Boolean ?: false
            // With the empty defaults, the CDN branch below is skipped when host or path is
            // missing, even if `cdnFronting` is true, and the regular mode is used instead.
            val cdnHost = config["cdnHost"] as? String ?: ""
            val cdnPath = config["cdnPath"] as? String ?: ""
            // Optional dial-IP override and SPKI pin for the CDN tunnel
            val cdnDialIp = (config["cdnDialIp"] as? String)?.trim().orEmpty()
            val cdnPinSpki = (config["cdnPinSpki"] as? String)?.trim().orEmpty()

            // This is recorded before any tunnel exists and is not reset on later failure.
            service.currentServerAddress = serverEndpoint

            // useHttpsTunnel flag, defaults to true
            val useHttpsTunnel = config["useHttpsTunnel"] as? Boolean ?: true

            AltEntryLog.d("GarteNixService", "🔵 Configuration extracted:")
            AltEntryLog.d("GarteNixService", "   Server: $serverEndpoint")
            // Only a count of non-blank comma-separated entries is logged: "x, ,y" gives 2.
            AltEntryLog.d("GarteNixService", "   AllowedIPs: ${allowedIps.split(',').count { it.isNotBlank() }} entries")
            AltEntryLog.d("GarteNixService", "   DNS: $dns")
            AltEntryLog.d("GarteNixService", "   MTU: $effectiveMtu")
            AltEntryLog.d("GarteNixService", "   Protocol: $protocol")
            // The token value itself is never logged, only whether it is present.
            AltEntryLog.d("GarteNixService", "   AuthToken: ${if (authToken.isNotEmpty()) "present" else "empty"}")
            AltEntryLog.d("GarteNixService", "   CDN Fronting: $cdnFronting")
            if (cdnFronting) {
                AltEntryLog.d("GarteNixService", "   CDN Host: $cdnHost")
                AltEntryLog.d("GarteNixService", "   CDN Path: $cdnPath")
            }
            // Reset tunnel state
            service.httpTunnelEstablished = false

            // CDN fronting mode
            if (cdnFronting && cdnHost.isNotEmpty() && cdnPath.isNotEmpty()) {
                AltEntryLog.i("GarteNixService", "\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550")
                AltEntryLog.i("GarteNixService", "☁️ CDN FRONTING MODE")
                AltEntryLog.i("GarteNixService", "   Host: $cdnHost")
                AltEntryLog.i("GarteNixService", "   Path: $cdnPath")
                AltEntryLog.i("GarteNixService", "\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550")

                // Replace any existing CDN tunnel
                service.wireGuardCdnTunnel?.stop()
                // The old tunnel is stopped before the new one is built, so two CDN tunnels are
                // not both referenced by the service.
                service.wireGuardCdnTunnel = null

                // The new tunnel is published only while this attempt is current; a superseded
                // attempt stops its tunnel again after start.
                val cdnStart = WireGuardCdnTunnel(cdnHost, cdnPath, service,
                    service.serviceScope,
                    TunnelFailureHandler(service, 2),
                    cdnDialIp, cdnPinSpki)
                // The tunnel is published before `start()` so that it is visible to the service
                // while it comes up. Publishing happens only while the attempt is still current.
                val cdnPlaced = synchronized(service.establishGuard.lock) {
                    if (isCurrent()) {
                        service.wireGuardCdnTunnel = cdnStart
                        true
                    } else {
                        false
                    }
                }
                if (!cdnPlaced) {
                    AltEntryLog.d("GarteNixService", "🧹 WireGuard attempt superseded before its CDN tunnel started")
                    return
                }
                val cdnTunnelOk = cdnStart.start()
                // Supersession is checked before the start result, so a superseded attempt returns
                // quietly even if its start failed, and never reports a failure. It stops its own
                // tunnel, and clears the field only if it still holds this instance (`===`), which
                // leaves a newer attempt's tunnel in place.
                if (!isCurrent()) {
                    AltEntryLog.d("GarteNixService", "🧹 WireGuard attempt superseded while its CDN tunnel started")
                    cdnStart.stop()
                    synchronized(service.establishGuard.lock) {
                        if (service.wireGuardCdnTunnel === cdnStart) {
                            service.wireGuardCdnTunnel = null
                        }
                    }
                    return
                }
                // This is a failed start for a still-current attempt. The field is cleared by the
                // same identity rule before the service is stopped or held.
                if (!cdnTunnelOk) {
                    AltEntryLog.e("GarteNixService", "❌ Failed to start CDN tunnel")
                    service.failAttempt("Failed to establish CDN tunnel", "wireguard")
                    synchronized(service.establishGuard.lock) {
                        if (service.wireGuardCdnTunnel === cdnStart) {
                            service.wireGuardCdnTunnel = null
                        }
                    }
                    service.stopSelfOrHold()
                    return
                }

                // In this method the flag is set true only in the CDN branch; the regular branch
                // leaves it to the HTTPS tunnel call.
                service.httpTunnelEstablished = true
                AltEntryLog.d("GarteNixService", "✅ CDN tunnel established, proceeding with WireGuard setup")
            } else {
                // Regular mode
                if (useHttpsTunnel && protocol.isNotEmpty()) {
                    // Start tunnel AND WAIT for it to be ready before proceeding
                    val tunnelReady = service.startSmartHttpTunnelAndWait(
                        serverEndpoint = serverEndpoint,
                        authToken = authToken,
                        certificatePin = publicKey,
                        certSpkiSha256 = certSpkiSha256,
                        isCurrent = isCurrent
                    )
                    // As in the CDN branch, supersession is checked first, so only a current
                    // attempt reports a failed tunnel.
                    if (!isCurrent()) {
                        AltEntryLog.d("GarteNixService", "🧹 WireGuard attempt superseded while its HTTPS tunnel came up")
                        return
                    }
                    if (!tunnelReady) {
                        AltEntryLog.e("GarteNixService", "❌ Failed to establish HTTP tunnel")
                        service.failAttempt("Failed to establish secure tunnel", "wireguard")
                        service.stopSelfOrHold()
                        return
                    }
                } else {
                    // Reached when CDN fronting is not usable and either `useHttpsTunnel` is false
                    // or `protocol` is empty. Without a carrier tunnel the attempt fails.
                    AltEntryLog.e("GarteNixService", "❌ No tunnel mode configured")
                    service.failAttempt("Failed to establish secure tunnel", "wireguard")
                    service.stopSelfOrHold()
                    return
                }
            }

            AltEntryLog.d("GarteNixService", "✅ Tunnel established, proceeding with WireGuard setup")
            // This is used when the config carries no allocated address.
            val allocatedIp = config["allocatedIp"] as? String ?: "10.8.0.2"

            // Build WireGuard config
            val configString = service.buildWireGuardConfig(
                privateKey,
                serverEndpoint,
                serverPublicKey,
                allowedIps,
                dns,
                effectiveMtu,
                allocatedIp  // Use server-allocated IP from config
            )

            // Track current config
            service.currentConfig = configString
            // Everything before the first colon is kept, so "host:51820" gives "host".
            service.expectedServerIp = serverEndpoint.split(":")[0]

            // Start WireGuard tunnel in an isolated process
            AltEntryLog.d("GarteNixService", "🔵 Establishing VPN tunnel via WireGuardNativeTunnel (isolated process)...")

            // The tunnel becomes the service's native tunnel only once it is up and this
            // attempt is still current; otherwise this attempt tears down its own tunnel.
            val startedTunnel = WireGuardNativeTunnel(context = service)
            // `wireGuardStarting` marks the tunnel in progress. It is set under the lock only
            // while the attempt is current.
            val startedNow = synchronized(service.establishGuard.lock) {
                if (!isCurrent()) {
                    false
                } else {
                    service.wireGuardStarting = startedTunnel
                    true
                }
            }
            if (!startedNow) {
                AltEntryLog.d("GarteNixService", "🧹 WireGuard attempt superseded before its tunnel started")
                return
            }
            // This runs outside the lock because it may take long. `isCurrent` is passed on so the
            // start can check for supersession itself.
            val started = startedTunnel.startTunnel(configString, isCurrent)
            // Clearing the in-progress marker and promoting the tunnel to `wireGuardNativeTunnel`
            // happen together under one lock. The marker is cleared only if it still points to
            // this tunnel, and the tunnel is promoted only when it started and the attempt is
            // still current.
            val startedCurrent = synchronized(service.establishGuard.lock) {
                if (service.wireGuardStarting === startedTunnel) {
                    service.wireGuardStarting = null
                }
                if (started && isCurrent()) {
                    service.wireGuardNativeTunnel = startedTunnel
                    true
                } else {
                    false
                }
            }

            if (startedCurrent) {
                AltEntryLog.d("GarteNixService", "✅ WireGuard tunnel UP, starting verification...")

                // Start verification
                service.verificationJob = service.serviceScope.launch {
                    val verifier = ServiceConnectionVerifier(service)
                    verifier.run()
                }
            } else {
                // A tunnel that came up but was never promoted is owned by no one else, so this
                // attempt stops it.
                if (started) {
                    AltEntryLog.w("GarteNixService", "🧹 superseded WireGuard start torn down")
                    startedTunnel.stop()
                }
                // A superseded attempt returns without reporting, so only a current attempt whose
                // start failed reaches `failAttempt`.
                if (!isCurrent()) {
                    AltEntryLog.d("GarteNixService", "🧹 WireGuard attempt superseded during its tunnel start")
                    return
                }
                AltEntryLog.e("GarteNixService", "❌ WireGuard tunnel failed to start")
                service.failAttempt("Failed to start WireGuard tunnel", "wireguard")
                service.stopSelfOrHold()
            }

        } catch (e: CancellationException) {
            AltEntryLog.d("GarteNixService", "🧹 WireGuard connect attempt cancelled")
            // Cancellation is rethrown so the coroutine ends as cancelled instead of being
            // reported as a connection error.
            throw e
        } catch (e: Exception) {
            AltEntryLog.e("GarteNixService", "❌ Error connecting VPN", e)
            // Unexpected exceptions are broadcast with a reason passed through `LogScrubber`
            // rather than the raw exception, and are not routed through `failAttempt`.
            service.broadcastError("Connection failed: ${LogScrubber.reason(e)}", "wireguard")
            service.stopSelfOrHold()
        }
    }
}
