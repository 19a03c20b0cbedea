package app.vpn

import android.net.VpnService
import android.util.Log
import logging.ErrorLogger
import java.net.DatagramSocket
import java.net.InetAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import okhttp3.Dns
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket

private const val TAG = "WireGuardCdnTunnel"

/**
 * WireGuard over WebSocket CDN Tunnel
 *
 * Flow:
 * 1. WireGuard Native → sends UDP to 127.0.0.1:51820
 * 2. Tunnel binds local UDP socket on 127.0.0.1:51820
 * 3. Connects to CDN WebSocket
 * 4. UDP→WebSocket → sends to CDN
 * 5. WebSocket→UDP → receives from CDN → sends back to WireGuard
 */
class WireGuardCdnTunnel(
    val cdnHost: String,
    val cdnPath: String,
    val vpnService: VpnService,
    val scope: CoroutineScope,
    val onError: () -> Unit,
    /**
     * Optional dial target for CDN edge IP selection.
     * - Empty: use platform DNS normally (resolve [cdnHost])
     * - Non-empty: resolve/dial this IP while keeping TLS SNI and Host as [cdnHost]
     */
    val cdnDialIp: String = "",
    /**
     * Optional TLS certificate SPKI pin for CDN edge.
     * - Empty: use platform TLS verification normally
     * - Non-empty: the edge certificate is checked against this pin.
     */
    val cdnPinSpki: String = "",
) {
    // Tunnel bind address - WireGuard connects to this
    val tunnelBindHost = "127.0.0.1"
    /**
     * A fixed port: if it is already in use the bind throws, and start() returns false.
     */
    val tunnelBindPort = 51820

    // State
    val running = AtomicBoolean(false)
    val failed = AtomicBoolean(false)

    // Real sockets
    var socket: DatagramSocket? = null
    var webSocket: WebSocket? = null
    var job: Job? = null

    // WireGuard client info (learned from incoming UDP packets)
    @Volatile var tunnelAddress: InetAddress? = null
    @Volatile var tunnelPort: Int = 0

    // Statistics
    val packetsSent = AtomicLong(0)
    val packetsReceived = AtomicLong(0)
    val bytesSent = AtomicLong(0)
    val bytesReceived = AtomicLong(0)

    /**
     * Start the tunnel
     */
    fun start(): Boolean {
        try {
            Log.d(TAG, "╔════════════════════════════════════════════╗")
            Log.d(TAG, "║  Starting WireGuard CDN Tunnel         ║")
            Log.d(TAG, "╠════════════════════════════════════════════╣")
            Log.d(TAG, "║ CDN Host: $cdnHost")
            Log.d(TAG, "║ CDN Path: $cdnPath")
            Log.d(TAG, "║ Local: $tunnelBindHost:$tunnelBindPort")
            Log.d(TAG, "╚════════════════════════════════════════════╝")

            // 1. Bind local UDP socket for WireGuard
            socket = DatagramSocket(tunnelBindPort, InetAddress.getByName(tunnelBindHost)).apply {
                // Receive blocks until data arrives or stop() closes the socket.
                soTimeout = 0 // Block indefinitely on receive
            }
            Log.d(TAG, "✅ Local UDP socket bound to $tunnelBindHost:$tunnelBindPort")

            // 2. Connect to CDN WebSocket
            val wsUrl = "wss://$cdnHost$cdnPath"
            Log.d(TAG, "🔵 Connecting WebSocket to $wsUrl")

            // IMPORTANT:
            // OkHttp selects the URL to connect to based on the DNS lookup for the URL host.
            // If we want to use a "vIP" (edge dial IP) while preserving SNI + Host header,
            // we must override DNS for the URL host to return the vIP.
            val baseClient =
                OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(0, TimeUnit.SECONDS) // No timeout for WebSocket
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .pingInterval(25, TimeUnit.SECONDS) // Keep alive
                    .build()

            // Every socket goes through VpnSocketFactory, so the WebSocket traffic does not
            // loop back into this VPN.
            val clientBuilder = baseClient.newBuilder()
                // Protected sockets required for VPN tunnels to bypass the VPN itself.
                .socketFactory(vpn.VpnSocketFactory(vpnService))

            // If an edge IP override is provided, force OkHttp to dial that IP for the CDN host.
            // TLS SNI and HTTP Host header are still derived from the URL host (cdnHost).
            if (cdnDialIp.isNotEmpty()) {
                Log.d(TAG, "\u2601\ufe0f Edge dial: $cdnHost → $cdnDialIp")
                // Only cdnHost is redirected to the edge IP; any other hostname uses system DNS.
                clientBuilder.dns(ThreadedDns { hostname ->
                    if (hostname.equals(cdnHost, ignoreCase = true)) {
                        listOf(InetAddress.getByName(cdnDialIp))
                    } else {
                        Dns.SYSTEM.lookup(hostname)
                    }
                })
            }

            if (cdnPinSpki.isNotEmpty()) {
                // The pin is trimmed, so stray whitespace from the config does not cause a
                // mismatch.
                val pin = cdnPinSpki.trim()
                val baseTm = PinningTrustManager(pin, 1)

                val sc = SSLContext.getInstance("TLS")
                sc.init(null, arrayOf<javax.net.ssl.TrustManager>(baseTm), null)
                val sf = sc.socketFactory

                // PinningTrustManager replaces platform chain checks. The hostname check only
                // compares the name to cdnHost, so the pin is what ties the connection to the
                // edge.
                clientBuilder.sslSocketFactory(sf, baseTm)
                    .hostnameVerifier { hostname, _ -> hostname.equals(cdnHost, ignoreCase = true) }
                Log.d(TAG, "🔒 Edge SPKI pin enforced for $cdnHost")
            }

            val client = clientBuilder.build()

            val request = Request.Builder()
                .url(wsUrl)
                .header("Host", cdnHost)
                .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36")
                .build()

            // Set before the WebSocket opens so the listener and forwarders see the tunnel as live
            // from their first callback.
            running.set(true)
            val connected = CountDownLatch(1)

            client.newWebSocket(request, CdnWebSocketListener(this, connected))

            // Wait for connection (with timeout)
            val connectedOk = connected.await(15, TimeUnit.SECONDS)

            // The listener can count the latch down on failure, so failed is checked even when the
            // wait succeeds.
            if (!connectedOk || failed.get()) {
                Log.e(TAG, "❌ WebSocket failed to connect within timeout")
                // Releases the bound UDP port and any half-open WebSocket before returning false.
                stop()
                return false
            }

            Log.d(TAG, "✅ WireGuard CDN Tunnel started")
            return true

        } catch (e: Exception) {
            Log.e(TAG, "❌ Failed to start CDN tunnel: ${e.message}", e)
            stop()
            return false
        }
    }

    /**
     * Stop the tunnel and log the traffic statistics
     */
    fun stop() {
        Log.d(TAG, "🔵 Stopping WireGuard CDN Tunnel...")
        // Cleared first so loops treat the errors from the closes below as shutdown, not as
        // failures.
        running.set(false)
        job?.cancel()
        job = null

        try {
            // Code 1000 is a normal closure in WebSocket terms. Errors are logged so the UDP
            // socket is still closed.
            webSocket?.close(1000, "Client disconnect")
        } catch (e: Exception) {
            ErrorLogger.logFailure("Error closing WebSocket: ", e.message, TAG)
        }
        webSocket = null

        try {
            socket?.close()
        } catch (e: Exception) {
            ErrorLogger.logFailure("Error closing UDP socket: ", e.message, TAG)
        }
        // Fields are nulled so a repeated stop() does nothing. Counters are never reset, so the
        // logged totals cover the whole object's life.
        socket = null

        Log.d(TAG, "✅ CDN Tunnel stopped")
        Log.d(TAG, "   Packets sent: ${packetsSent.get()} (${bytesSent.get()} bytes)")
        Log.d(TAG, "   Packets received: ${packetsReceived.get()} (${bytesReceived.get()} bytes)")
    }
}
