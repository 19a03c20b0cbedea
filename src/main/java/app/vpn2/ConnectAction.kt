/*
 * Runs one connection attempt for an OpenConnectManager. It reads settings from the config map,
 * opens the tunnel and builds the VPN interface, then launches traffic forwarding and the
 * heartbeat on the manager's scope. Each step must succeed before the next. A false result from
 * the tunnel or interface step stops the attempt with false, and any exception disconnects the
 * manager. The tunnelUp and connected flags are set before the jobs start, because the heartbeat
 * loop runs only while both are true.
 */
package app.vpn2

import android.util.Log
import app.util2.FragmentConfigParser
import kotlinx.coroutines.launch

/**
 * Connect sequence of [OpenConnectManager]: reads the connection settings from [config],
 * opens the HTTPS tunnel, creates the VPN interface and starts traffic forwarding and the
 * heartbeat. Returns whether the connection was established; on an exception the manager
 * is disconnected.
 */
class ConnectAction(private val manager: OpenConnectManager, private val config: HashMap<String, Any?>) {
    suspend operator fun invoke(): Boolean {
        try {
            Log.d("OpenConnectManager", "╔════════════════════════════════════════╗")
            Log.d("OpenConnectManager", "║    Starting OpenConnect Connection     ║")
            Log.d("OpenConnectManager", "╠════════════════════════════════════════╣")

            // Store config on the manager
            manager.config = config

            val serverAddr = config["serverAddr"] as? String
            if (serverAddr == null) {
                Log.e("OpenConnectManager", "❌ Missing serverAddr")
                return false
            }
            val serverPort = if (serverAddr == "127.0.0.1") {
                (config["serverPort"] as? Number)?.toInt() ?: 8443
            } else {
                8443
            }
            val username = config["username"] as? String ?: ""
            val password = when (val v = config["password"]) {
                is String -> v
                else -> ""
            }
            val authToken = config["authToken"] as? String ?: ""
            // mimicryProfile takes precedence over protocol; when neither is a string, the
            // protocol is the literal "none".
            val protocol = config["mimicryProfile"] as? String
                ?: config["protocol"] as? String
                ?: "none"
            val allocatedIPv4 = config["allocatedIPv4"] as? String
            val allocatedIPv6 = config["allocatedIPv6"] as? String
            val gatewayIPv4   = config["gatewayIPv4"]   as? String
            val fipsEnabled   = config["fipsEnabled"]   as? Boolean ?: false
            val ipv6Enabled   = config["ipv6Enabled"]   as? Boolean ?: false
            // Casting to Number accepts Int, Long or Double values from the map, so 1400.0 becomes
            // 1400; absent or non-numeric values fall back to 1420.
            val mtu           = (config["mtu"] as? Number)?.toInt() ?: 1420
            val dns           = config["dns"] as? List<String> ?: listOf("8.8.8.8", "8.8.4.4")

            Log.d("OpenConnectManager", "║ Server: $serverAddr:$serverPort")
            Log.d("OpenConnectManager", "║ Protocol (mimicry): $protocol")
            Log.d("OpenConnectManager", "║ fipsEnabled flag: $fipsEnabled")
            Log.d("OpenConnectManager", "║ IPv6 Enabled: $ipv6Enabled")
            Log.d("OpenConnectManager", "║ Allocated IPv4: $allocatedIPv4")
            Log.d("OpenConnectManager", "║ MTU: $mtu")
            Log.d("OpenConnectManager", "╚════════════════════════════════════════╝")

            // Parse fragment config
            val fragConfig = FragmentConfigParser.parseConfig(config)

            // ── Step 1: Open HTTPS tunnel ──────────────────────────────────────────
            Log.d("OpenConnectManager", "🔵 Step 1: Establishing HTTPS tunnel...")

            // authToken is sent as the Bearer token and username as the username header.
            val tunnelOk = manager.connectTunnel(
                host         = serverAddr,
                port         = serverPort,
                connectToken = authToken,
                protocol     = protocol,
                username     = username,
                fipsEnabled = fipsEnabled,
                ipv6Enabled = ipv6Enabled,
                fragConfig  = fragConfig)

            if (!tunnelOk) {
                Log.e("OpenConnectManager", "❌ Failed to establish HTTPS tunnel")
                return false
            }
            Log.d("OpenConnectManager", "✅ HTTPS tunnel established")

            // ── Step 2: Create VPN interface ───────────────────────────────────────
            Log.d("OpenConnectManager", "🔵 Step 2: Creating VPN interface...")

            val vpnCreated = manager.establishVpn(allocatedIPv4, allocatedIPv6, mtu, dns, ipv6Enabled)

            if (!vpnCreated) {
                Log.e("OpenConnectManager", "❌ Failed to create VPN interface")
                // The tunnel opened in step 1 is closed here because this plain return does not
                // reach the catch block's disconnect.
                manager.tunnelSocket?.close()
                return false
            }
            Log.d("OpenConnectManager", "✅ VPN interface created")

            // ── Step 3: Start bidirectional forwarding ─────────────────────────────
            Log.d("OpenConnectManager", "🔵 Step 3: Starting traffic forwarding...")

            // Both flags are set before the heartbeat is launched, since its loop exits
            // immediately if either is false.
            manager.tunnelUp.set(true)
            manager.connected.set(true)

            val tun = manager.vpnInterface
            // Forwarding starts only when the interface, its descriptor and the socket all exist;
            // otherwise the method still returns true with only the heartbeat running.
            if (tun != null) {
                val tunFd = tun.fileDescriptor
                if (tunFd != null) {
                    val socket = manager.tunnelSocket
                    if (socket != null) {
                        // Cancel the previous forwarding job before creating a new one
                        manager.tcpJob?.cancel()
                        manager.tcpJob = null

                        Log.d("OpenConnectManager", "🔵 Starting bidirectional traffic forwarding")
                        manager.tcpJob = manager.scope.launch {
                            TrafficForwarder(this, manager, tunFd, socket).run()
                        }
                    }
                }
            }

            // The heartbeat job is stored in wsJob and runs on the manager's scope independently
            // of the forwarding job.
            manager.wsJob = manager.scope.launch { HeartbeatAction(manager).invoke() }

            Log.d("OpenConnectManager", "╔════════════════════════════════════════╗")
            Log.d("OpenConnectManager", "║    OpenConnect Connection Established! ║")
            Log.d("OpenConnectManager", "╚════════════════════════════════════════╝")
            return true

        } catch (e: Exception) {
            Log.e("OpenConnectManager", "❌ OpenConnect connection failed: ${e.message}", e)
            // An exception at any step, from tunnel setup to launching the jobs, disconnects the
            // manager and makes the method return false.
            manager.disconnect()
            return false
        }
    }
}
