/*
 * Drives one SSH tunnel attempt from a loosely typed config map to either a verified connection or
 * a teardown. run first stops the other protocols and resolves each setting through fallback keys
 * and defaults. It then builds an SshManager and publishes it on the service only under the
 * establish lock, and only while isCurrent still holds. The manager connects with a normalized
 * map, and up to two connectivity probes must succeed before the connected state is broadcast. The
 * connect-failure, verification-failure and exception paths end in stopSelfOrHold.
 */
package app.vpn

import android.content.Context
import com.gartenix.android.GarteNixService
import com.gartenix.android.ssh.SshManager
import com.gartenix.android.vless.AltEntryLog
import com.gartenix.android.vless.LogScrubber
import com.gartenix.android.vless.VlessDebugLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import java.util.concurrent.CancellationException

private const val TAG = "GarteNixService"

/**
 * One SSH connection attempt. It reads the server config, installs an
 * SshManager only while this attempt is still current, connects, and verifies
 * internet connectivity (one retry) on success, or calls failAttempt on error.
 */
internal class SshConnectAttempt(
    private val service: GarteNixService,
    private val attemptId: Long,
    private val config: HashMap<String, Any>,
) {
    suspend fun CoroutineScope.run() {
        // The Job comes from the calling scope's context and may be null.
        val attemptJob = this.coroutineContext[Job]
        // isCurrent is a function that is called again at each later decision point, so the check
        // is repeated rather than taken once here.
        val isCurrent = service.attemptIsCurrent(attemptId, attemptJob)
        try {
            AltEntryLog.d(TAG, "╔════════════════════════════════════════╗")
            AltEntryLog.d(TAG, "║   Starting SSH VPN Connection          ║")
            AltEntryLog.d(TAG, "╠════════════════════════════════════════╣")

            service.broadcastStateChange("connecting")

            // ✅ CRITICAL: Cleanup all other protocols before starting SSH
            AltEntryLog.d(TAG, "🧹 Pre-connect cleanup: stopping all protocols before SSH...")
            // This runs before any config is read, so even an attempt that fails on a missing
            // address has already stopped the other protocols.
            service.cleanupAllProtocols()

            // serverEndpoint wins over serverAddress; because of the safe cast, a value of the
            // wrong type counts as missing.
            val serverAddress = config["serverEndpoint"] as? String
                ?: config["serverAddress"] as? String
            if (serverAddress == null) {
                AltEntryLog.e(TAG, "❌ Missing server address for SSH")
                service.failAttempt("Missing server address", "ssh")
                return
            }

            // Resolution order is port, then sshPort, then 2222. For example, {"sshPort": 22}
            // yields 22, while a String "22" is skipped because it is not a Number.
            val port = (config["port"] as? Number)?.toInt()
                ?: (config["sshPort"] as? Number)?.toInt()
                ?: 2222
            val transport = config["transport"] as? String ?: "ssh"
            val osshEnabled = config["osshEnabled"] as? Boolean ?: false
            val osshKeyword = config["osshKeyword"] as? String ?: ""
            val allocatedIP = config["allocatedIP"] as? String ?: "10.12.0.2"
            // This is an empty string when neither key holds a String.
            val authToken = config["authToken"] as? String
                ?: config["accessToken"] as? String
                ?: ""
            val mtu = (config["mtu"] as? Number)?.toInt() ?: 1400
            // A positive device-level MTU override takes precedence over the
            // backend-provided value.
            val mtuOverride = (config["mtuOverride"] as? Number)?.toInt()?.takeIf { it > 0 }
            // Example: mtu 1500 with mtuOverride 0 gives 1500, since takeIf drops non-positive
            // values; mtuOverride 1280 gives 1280.
            val effectiveMtu = mtuOverride ?: mtu
            if (mtuOverride != null) {
                AltEntryLog.d(TAG, "🔧 MTU override applied: $mtuOverride (default was $mtu)")
            }
            // The default pair applies only when the value is absent or not a List.
            val dns = config["dns"] as? List<String> ?: listOf("1.1.1.1", "8.8.8.8")
            val cdnFronting = config["cdnFronting"] as? Boolean ?: false
            val cdnHost = config["cdnHost"] as? String ?: ""
            val cdnPath = config["cdnPath"] as? String ?: ""

            AltEntryLog.d(TAG, "║ Server: $serverAddress:$port")
            AltEntryLog.d(TAG, "║ Transport: $transport")
            // Only whether the keyword is set gets logged, never its value.
            AltEntryLog.d(TAG, "║ OSSH: $osshEnabled (keyword=${if (osshKeyword.isNotEmpty()) "set" else "empty"})")
            val osshPort = (config["osshPort"] as? Number)?.toInt() ?: 2223
            AltEntryLog.d(TAG, "║ OSSH Port: $osshPort")
            AltEntryLog.d(TAG, "║ Allocated IP: $allocatedIP")
            AltEntryLog.d(TAG, "║ MTU: $effectiveMtu")
            if (cdnFronting) AltEntryLog.d(TAG, "║ CDN Fronting: $cdnHost$cdnPath")
            if (transport == "ossh_ws" && cdnHost.isNotEmpty()) {
                AltEntryLog.d(TAG, "║ WS Host: $cdnHost (direct to $serverAddress)")
            }
            AltEntryLog.d(TAG, "╚════════════════════════════════════════╝")

            // These are set before connecting, so they reflect this attempt even if it later
            // fails.
            service.currentServerAddress = "$serverAddress:$port"
            service.expectedServerIp = serverAddress

            // Create the SSH manager with the application context and the
            // attempt's establish gate.
            val applicationContext: Context = service.applicationContext
            // The gate receives the same isCurrent check, tying the manager's establish step to
            // this attempt's currency.
            val sshGate = service.establishGate(isCurrent, "SSH")
            val newManager = SshManager(applicationContext, service, sshGate)

            // Publish the manager only while this attempt is still current.
            val installed = synchronized(service.establishGuard.lock) {
                if (isCurrent()) {
                    service.sshManager = newManager
                    true
                } else {
                    false
                }
            }
            if (!installed) {
                AltEntryLog.d(TAG, "🧹 SSH attempt superseded before its manager was installed")
                // The catch below logs and rethrows this, skipping the generic error path and
                // leaving the shared field untouched.
                throw CancellationException("SSH connect attempt superseded")
            }

            // This uses the same key and default as osshPort above, and it is the value sent to
            // the manager under "osshPort".
            val sshPort = (config["osshPort"] as? Number)?.toInt() ?: 2223
            val wsPath = config["wsPath"] as? String ?: "/api/v2/terminal"

            // hostKeyFingerprint is passed through unchanged and may be null.
            val sshConfig = mapOf(
                "serverEndpoint" to serverAddress,
                "port" to port,
                "osshPort" to sshPort,
                "transport" to transport,
                "osshEnabled" to osshEnabled,
                "osshKeyword" to osshKeyword,
                "allocatedIP" to allocatedIP,
                "authToken" to authToken,
                "mtu" to effectiveMtu,
                "dns" to dns,
                "cdnFronting" to cdnFronting,
                "cdnHost" to cdnHost,
                "cdnPath" to cdnPath,
                "wsPath" to wsPath,
                "hostKeyFingerprint" to config["hostKeyFingerprint"],
            )

            // This connects newManager only while it is still the shared field. If the field was
            // cleared or replaced after installation, connected is false and the failure path runs.
            val connected = newManager.takeIf { service.sshManager === it }?.connect(sshConfig) ?: false

            if (connected) {
                AltEntryLog.d(TAG, "✅ SSH connection established")
                // Only probes.client is used below, for both connectivity checks.
                val probes = service.tunnelProbes(2000L)
                // Retry the connectivity check once after a short delay before
                // declaring the connection broken.
                var sshInternetReal = service.testInternetConnectivity(probes.client)
                if (!sshInternetReal) {
                    AltEntryLog.w(TAG, "⚠️ SSH connectivity test failed, retrying once after 2s...")
                    VlessDebugLogger.log(
                        "SSH connectivity test failed once; retrying in 2s",
                        "NETWORK",
                    )
                    // A failed verification costs two probe runs plus this 2 s wait.
                    delay(2000)
                    sshInternetReal = service.testInternetConnectivity(probes.client)
                }
                if (sshInternetReal) {
                    AltEntryLog.d(TAG, "✅ SSH connection verified!")
                    service.broadcastStateChange("connected")
                    service.updateNotification("Connected (SSH)")
                } else {
                    AltEntryLog.e(TAG, "❌ SSH VERIFICATION FAILED: no real (DNS-resolving) connectivity")
                    service.failAttempt("Internet connectivity test failed", "ssh")
                    // The manager is disconnected before clearing, so it shuts down even if a
                    // newer attempt has replaced the field, in which case clearIfInstalled leaves
                    // that field alone.
                    newManager.disconnect()
                    clearIfInstalled(newManager)
                    service.stopSelfOrHold()
                    return@run
                }
            } else {
                AltEntryLog.e(TAG, "❌ SSH connection failed")
                service.failAttempt("Failed to establish SSH connection", "ssh")
                // There is no disconnect here; connected is false either because connect returned
                // false or because the field was swapped before connect ran.
                clearIfInstalled(newManager)
                service.stopSelfOrHold()
                return@run
            }

        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine ends as cancelled; neither failAttempt nor
            // stopSelfOrHold runs on this path.
            AltEntryLog.d(TAG, "🧹 SSH connect attempt cancelled")
            throw e
        } catch (e: Exception) {
            AltEntryLog.e(TAG, "❌ SSH connection failed", e)
            service.broadcastError("SSH connection failed: ${LogScrubber.reason(e)}", "ssh")
            // Only a still-current attempt tears down the shared manager, so a superseded attempt
            // cannot disconnect a newer attempt's manager.
            if (isCurrent()) {
                service.sshManager?.disconnect()
                service.sshManager = null
            }
            service.stopSelfOrHold()
        }
    }

    /**
     * This compares identity under the establish lock and clears the field only if this exact
     * instance is still published. For example, attempt 5's cleanup does nothing once attempt 6
     * has installed its own manager.
     */
    private fun clearIfInstalled(manager: SshManager) {
        synchronized(service.establishGuard.lock) {
            if (service.sshManager === manager) service.sshManager = null
        }
    }
}
