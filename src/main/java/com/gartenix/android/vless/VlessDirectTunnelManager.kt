/*
 * Runs a full-device IP tunnel over one TLS connection. connect reads a config map and opens a TCP
 * socket that is kept out of the VPN, optionally wraps it for fragmentation, and puts TLS on top
 * of it. That TLS layer checks either an SPKI pin or the hostname. connect then sends a hand-built
 * HTTP POST whose status line must contain 200, and only after that builds the TUN interface. It
 * then launches two coroutines that copy packets between the TUN descriptor and the socket as
 * frames with a 2-byte big-endian length, plus a loop that sends empty frames every 15 seconds.
 * The socket, interface, jobs and counters are shared mutable fields; writes to the socket lock on
 * the socket object, and disconnect stops the jobs, closes the socket and interface and zeroes the
 * counters.
 */
package com.gartenix.android.vless

import android.content.Context
import android.net.VpnService
import android.os.Build
import android.os.ParcelFileDescriptor
import android.util.Base64
import android.util.Log

import app.fragment.FragmentConfig
import app.fragment.FragmentingSocket

import app.util2.FragmentConfigParser

import app.vpn.PinningTrustManager
import app.vpn.SplitTunnelingHandler
import app.vpn.VpnBuilderCompat
import app.vpn.VpnEstablisher

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketTimeoutException
import java.security.SecureRandom
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.TrustManager

/**
 * VlessDirectTunnelManager - Full IP-based VLESS tunneling
 *
 * 1. Establishes an HTTPS tunnel with the server (TCP + TLS, HTTP upgrade-style handshake)
 * 2. Creates a TUN interface with the allocated IP configuration from the config map
 * 3. Forwards TUN packets through the tunnel using 2-byte length framing
 * 4. Sends heartbeats to keep the tunnel alive
 */
class VlessDirectTunnelManager(
    private val context: Context,
    private val vpnService: VpnService,
    private val establishGate: VpnEstablisher
) {

    companion object {
        private const val TAG = "VlessDirectTunnel"
        /**
         * connect passes only this port to establishTunnel, so serverEndpoint from the config
         * supplies just the host name or address.
         */
        private const val TUNNEL_PORT = 8443
        /**
         * Used as the MTU when the config has no numeric "mtu" and no positive "mtuOverride".
         */
        private const val DEFAULT_MTU = 1420
    }

    /**
     * Set by establishTunnel and read by the forwarding loops, the heartbeat and disconnect. The
     * socket object is also the lock that keeps frames from the outbound loop and the heartbeat
     * from interleaving.
     */
    private var tunnelSocket: SSLSocket? = null
    /**
     * Holds the TUN descriptor that both forwarding loops open streams on. It is set by
     * createVpnInterface and closed and nulled in disconnect.
     */
    private var vpnInterface: ParcelFileDescriptor? = null
    private var tunnelJob: Job? = null
    private var heartbeatJob: Job? = null
    /**
     * With SupervisorJob, a failure in one launched child does not cancel the others. disconnect
     * cancels only the individual jobs, never the scope, so a later connect can launch into the
     * same scope.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    // Split tunneling handler for per-app VPN routing
    private val splitTunnelingHandler = SplitTunnelingHandler(context)

    // State tracking
    private val isConnected = AtomicBoolean(false)
    /**
     * connect sets both flags true together and disconnect clears both. A failed heartbeat clears
     * only isConnected, which ends the heartbeat loop; the forwarding loops check isRunning and
     * the local running flag, not isConnected.
     */
    private val isRunning = AtomicBoolean(false)
    /**
     * The four counters are updated by the forwarding loops and zeroed by disconnect. Only the two
     * byte counters are returned by getStatistics.
     */
    private val bytesSent = AtomicLong(0)
    private val bytesReceived = AtomicLong(0)
    private val packetsSent = AtomicLong(0)
    private val packetsReceived = AtomicLong(0)

    // Current configuration
    private var currentConfig: Map<String, Any?>? = null

    // Heartbeat interval (15 seconds)
    private val HEARTBEAT_INTERVAL_MS = 15000L

    /**
     * Establish tunnel HTTP handshake with the server
     * Returns true if handshake successful (200 received)
     */
    private suspend fun establishTunnel(
        host: String,
        port: Int,
        authToken: String,
        mimicry: String,
        uuid: String,
        fragmentConfig: FragmentConfig = FragmentConfig()
    ): Boolean {
        // Returns true only when the response status line contains "200"; each other outcome
        // returns false. If an exception is thrown, the socket is closed and the field is nulled.
        try {
            Log.d(TAG, "🔵 Connecting to $host:$port via TLS")
            VlessDebugLogger.logTls("Starting TLS connection", "$host:$port")

            // Control channel is pinned to the server's TLS cert (SHA-256 of SPKI).
            // Empty pin = no fingerprint delivered → platform default trust store (logged loudly).
            val serverCertPinHex = (currentConfig?.get("certSpkiSha256") as? String)
                ?.trim().orEmpty()
            // The pin is read from currentConfig rather than from a parameter, so connect must
            // assign currentConfig before it calls this method.
            if (serverCertPinHex.isEmpty()) {
                Log.w("CertPinner", "⚠️ No server cert fingerprint provided — control TLS NOT pinned (system trust store)")
            } else {
                Log.d("CertPinner", "🔐 Control TLS pinned to SPKI sha256/$serverCertPinHex")
            }
            // With no pin, passing null trust managers selects the platform default trust store.
            // With a pin, the PinningTrustManager is the only trust manager the context uses.
            val sslContext = SSLContext.getInstance("TLS")
            if (serverCertPinHex.isEmpty()) {
                sslContext.init(null, null, SecureRandom())
            } else {
                val trustManager = PinningTrustManager(serverCertPinHex, 0)
                sslContext.init(null, arrayOf<TrustManager>(trustManager), SecureRandom())
            }

            VlessDebugLogger.logTls("SSL context initialized")

            // Create raw socket for SO_REUSEADDR and optimizations
            var rawSocket: Socket = Socket().apply {
                // These options are set on the unconnected socket so that they are in place before
                // connect and before the TLS layer wraps it.
                reuseAddress = true
                tcpNoDelay = true    // Lower latency for tunnel traffic
                keepAlive = true     // Detect dead connections
            }

            VlessDebugLogger.logTls("Raw socket created")

            // Protect the raw socket from VPN routing before connecting
            val protectResult = vpnService.protect(rawSocket)
            if (!protectResult) {
                Log.e(TAG, "❌ Failed to protect tunnel socket")
                VlessDebugLogger.logError("establishTunnel", "Failed to protect socket from VPN routing")
                rawSocket.close()
                return false
            }
            Log.d(TAG, "✅ Socket protected from VPN routing")
            VlessDebugLogger.logTls("Socket protected from VPN routing")

            // Connect raw socket (with timeout for handshake)
            VlessDebugLogger.logTls("Connecting raw socket", "timeout: 30000ms")
            // The 30000 ms limit bounds only the TCP connect. Later reads use the soTimeout set on
            // the TLS socket.
            rawSocket.connect(InetSocketAddress(host, port), 30000)
            Log.d(TAG, "✅ Raw socket connected")
            VlessDebugLogger.logTls("Raw socket connected")

            // Wrap with TLS fragmentation if enabled
            val useFragmentation = fragmentConfig.enabled
            val fragmentMode = fragmentConfig.mode
            // The fragmenting wrapper is applied after the TCP connect and below the TLS layer, so
            // every TLS record the SSL socket writes, starting with the first handshake bytes,
            // passes through it.
            if (useFragmentation) {
                Log.d(TAG, "🔀 TLS fragmentation enabled: mode=$fragmentMode")
                VlessDebugLogger.logTls("TLS fragmentation enabled", "mode=$fragmentMode")
                rawSocket = FragmentingSocket(rawSocket, fragmentConfig)
            }

            // Wrap with SSL
            VlessDebugLogger.logTls("Wrapping socket with SSL")
            // autoClose is true, so closing the SSL socket also closes the wrapped fragmenting or
            // raw socket beneath it. That is why only tunnelSocket is ever closed.
            tunnelSocket = sslContext.socketFactory.createSocket(rawSocket, host, port, true) as SSLSocket
            // Hostname verification is turned on only when there is no pin. Example: with an empty
            // pin, the "HTTPS" algorithm checks the server certificate's names against host. With
            // a pin, acceptance rests on the PinningTrustManager alone.
            if (serverCertPinHex.isEmpty()) {
                tunnelSocket?.let { sslSocket ->
                    val params = sslSocket.sslParameters
                    params.endpointIdentificationAlgorithm = "HTTPS"
                    sslSocket.sslParameters = params
                }
            }
            // This read timeout applies to every later read on the socket, including the inbound
            // forwarding loop. After 600000 ms with no data, the next read throws
            // SocketTimeoutException.
            tunnelSocket?.soTimeout = 600000  // 10 min read timeout
            tunnelSocket?.keepAlive = true    // Detect dead connections

            VlessDebugLogger.logTls("SSL handshake complete", "timeout: 120000ms")

            // Build HTTP request with selected mimicry
            val httpRequest = buildTunnelRequest(host, authToken, mimicry, uuid)

            Log.d(TAG, "🔵 Sending tunnel request with $mimicry mimicry")
            VlessDebugLogger.logHandshake("HTTP Request", true, "POST /vless/tunnel with $mimicry mimicry")

            // Send HTTP request
            val writer = OutputStreamWriter(tunnelSocket?.outputStream)
            // In JSSE, the TLS handshake starts on the first I/O if it has not been started
            // explicitly. A certificate or pin failure therefore surfaces as an exception here and
            // is handled by the catch below.
            writer.write(httpRequest)
            writer.flush()

            VlessDebugLogger.log("HTTP request sent, waiting for response...")

            // Read response using raw byte stream (NOT BufferedReader)
            val inputStream = tunnelSocket?.inputStream
            // Bytes are read one at a time so that nothing past the blank line ending the headers
            // is consumed. A buffering reader could pull the first tunnel frames into its buffer,
            // and the forwarding loop would then never see them.
            val responseBuilder = StringBuilder()
            // A sliding window of the last four bytes read. It starts zeroed, so it cannot match
            // before four bytes have arrived. Example: after "...OK\r\n\r\n", the window holds
            // \r,\n,\r,\n and the loop breaks.
            val buffer = ByteArray(4)
            var b: Int

            VlessDebugLogger.log("Reading HTTP response...")

            while (true) {
                b = inputStream?.read() ?: -1
                if (b == -1) {
                    Log.e(TAG, "❌ Connection closed during HTTP handshake")
                    VlessDebugLogger.logError("establishTunnel", "Connection closed during HTTP handshake (EOF)")
                    tunnelSocket?.close()
                    return false
                }
                // toChar maps each byte to the char with the same code (0 to 255), so header bytes
                // are not decoded as UTF-8.
                responseBuilder.append(b.toChar())

                // Check for end of headers (\r\n\r\n)
                buffer[0] = buffer[1]
                buffer[1] = buffer[2]
                buffer[2] = buffer[3]
                buffer[3] = b.toByte()

                if (buffer[0] == '\r'.code.toByte() && buffer[1] == '\n'.code.toByte() &&
                    buffer[2] == '\r'.code.toByte() && buffer[3] == '\n'.code.toByte()) {
                    break
                }
            }

            val response = responseBuilder.toString()
            // Splitting on CRLF leaves empty entries after the final blank line. The header log
            // loop skips them because of isNotBlank.
            val lines = response.split("\r\n")
            val statusLine = lines.firstOrNull() ?: ""

            Log.d(TAG, "   Response: $statusLine")
            VlessDebugLogger.log("HTTP Response: $statusLine")

            for (line in lines.drop(1)) {
                if (line.isNotBlank()) {
                    Log.d(TAG, "   Header: $line")
                    VlessDebugLogger.log("  Header: $line")
                }
            }

            // Example: "HTTP/1.1 200 OK" returns true, and tunnelSocket stays open and assigned,
            // ready for framed traffic. "HTTP/1.1 403 Forbidden" closes the socket and returns
            // false.
            if (statusLine.contains("200")) {
                Log.d(TAG, "✅ HTTP tunnel handshake complete - server ready for VLESS IP mode")
                VlessDebugLogger.logHandshake("HTTP Response", true, "200 OK - Server ready for VLESS IP mode")
                return true
            } else {
                Log.e(TAG, "❌ Server rejected tunnel: $statusLine")
                VlessDebugLogger.logHandshake("HTTP Response", false, "Server rejected: $statusLine")
                tunnelSocket?.close()
                return false
            }

        } catch (e: Exception) {
            Log.e(TAG, "❌ Error establishing tunnel: ${e.message}", e)
            VlessDebugLogger.logError("establishTunnel", "Exception: ${e.message}")
            tunnelSocket?.close()
            tunnelSocket = null
            return false
        }
    }

    /**
     * Build HTTP request with mimicry support
     */
    private fun buildTunnelRequest(
        host: String,
        authToken: String,
        mimicry: String,
        uuid: String
    ): String {
        // The profile name is lower-cased only for this match. Any unknown or empty name takes the
        // generic browser User-Agent branch. Each block is built with trimMargin, so its lines
        // start after "|" and are joined by \n with no trailing newline.
        val mimicHeaders = when (mimicry.lowercase()) {
            "google" -> """
                |User-Agent: Mozilla/5.0 Chrome/120.0.0.0
                |X-Goog-Api-Client: gl-java/1.0
                |X-Goog-AuthUser: 0
            """.trimMargin()

            "teams" -> """
                |User-Agent: Mozilla/5.0 Teams/1.5.00.32283
                |X-Ms-Client-Version: 1.0.0.2024010901
                |X-Ms-Client-Type: desktop
            """.trimMargin()

            "zoom" -> """
                |User-Agent: Mozilla/5.0 Zoom/5.16.0
            """.trimMargin()

            "shaparak" -> """
                |User-Agent: ShaparakClient/2.0
                |SOAPAction: "http://shaparak.ir/VerifyTransaction"
            """.trimMargin()

            "yandex" -> """
                |User-Agent: Mozilla/5.0 YaBrowser/23.11.0
            """.trimMargin()

            "wechat" -> """
                |User-Agent: MicroMessenger/8.0.37
            """.trimMargin()

            "vk" -> """
                |User-Agent: VKAndroidApp/7.26
            """.trimMargin()

            "doh" -> """
                |User-Agent: Mozilla/5.0
                |Accept: application/dns-message
            """.trimMargin()

            "facetime" -> """
                |User-Agent: FaceTime/1.0 CFNetwork/1404.0.5
                |X-Apple-Client-Application: FaceTime
            """.trimMargin()

            else -> """
                |User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36
            """.trimMargin()
        }

        // Built with \n line endings, then converted to CRLF as a whole
        return buildString {
            // The request has no body and no Content-Length. The client treats every byte after
            // the response headers as length-prefixed frames.
            append("POST /vless/tunnel HTTP/1.1\n")
            append("Host: $host\n")
            append("Authorization: Bearer $authToken\n")
            append("X-VPN-Type: vless\n")
            // The mimicry value is sent exactly as given, without the lower-casing used to pick
            // the header block.
            append("X-Protocol: $mimicry\n")
            append("X-VLESS-UUID: $uuid\n")
            append("X-IP-Mode: true\n")  // Signal that we want IP-based tunnel
            // The mimic block has no trailing newline, so the next append supplies the line break
            // before Content-Type.
            append(mimicHeaders)
            append("\n")
            append("Content-Type: application/octet-stream\n")
            append("Accept: */*\n")
            append("Connection: keep-alive\n")
            append("\n")
        }.replace("\n", "\r\n")
    }

    /**
     * Create VPN interface with allocated IP configuration
     */
    private fun createVpnInterface(
        ipv4: String?,
        ipv6: String?,
        mtu: Int,
        dns: List<String>
    ): Boolean {
        // Returns false if any builder step throws or establish yields null. DNS entries that fail
        // are skipped one by one, without failing the whole setup.
        try {
            // The session string is the label the system shows for this VPN connection.
            val builder = vpnService.Builder()
                .setSession("GarteNix VLESS")

            // Add IPv4 address
            if (!ipv4.isNullOrEmpty()) {
                val (address, prefix) = parseIpAddress(ipv4)
                builder.addAddress(address, prefix)
                Log.d(TAG, "   IPv4: $address/$prefix")
            } else {
                // Default IPv4 if not allocated
                builder.addAddress("10.10.0.2", 24)
                // This fixed /24 address is used whenever the config has no allocated IPv4.
                Log.d(TAG, "   IPv4: 10.10.0.2/24 (default)")
            }

            // Add IPv6 address if supported
            if (!ipv6.isNullOrEmpty()) {
                // The IPv6 address is set together with an IPv6 default route, so IPv6 traffic
                // also goes through the VPN.
                val (address, prefix) = parseIpAddress(ipv6)
                builder.addAddress(address, prefix)
                // The IPv6 default route is added only together with an IPv6 address. Without one,
                // no IPv6 route points into this interface.
                builder.addRoute("::", 0)
                Log.d(TAG, "   IPv6: $address/$prefix")
            }

            // Set MTU
            builder.setMtu(mtu)
            // The MTU is applied exactly as resolved in connect. Nothing in this method checks its
            // range.
            Log.d(TAG, "   MTU: $mtu")

            // Add DNS servers
            for (dnsServer in dns) {
                try {
                    // addDnsServer throws for an address it cannot parse. The try around each
                    // entry lets the remaining servers still be added.
                    builder.addDnsServer(dnsServer)
                    Log.d(TAG, "   DNS: $dnsServer")
                } catch (e: Exception) {
                    Log.w(TAG, "   Failed to add DNS: $dnsServer")
                }
            }

            // Route all IPv4 traffic through VPN
            builder.addRoute("0.0.0.0", 0)

            // Apply split tunneling rules (per-app VPN routing)
            applySplitTunneling(builder)

            // Extra builder configuration on Android 10+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // VpnBuilderCompat is given the builder only on Android 10 and later, before
                // establish.
                VpnBuilderCompat.configureApi29(builder)
            }

            // Establish VPN interface via gate
            vpnInterface = establishGate.establish { builder.establish() }

            // establish returns null, for example, when the app is not prepared as the VPN app.
            // That case and a null from the gate both end up here.
            if (vpnInterface == null) {
                Log.e(TAG, "❌ VPN interface is null after establish()")
                return false
            }

            // From here on, vpnInterface owns the TUN descriptor until disconnect closes it.
            Log.d(TAG, "✅ VPN interface established (fd: ${vpnInterface?.fd})")
            return true

        } catch (e: Exception) {
            Log.e(TAG, "❌ Error creating VPN interface: ${e.message}", e)
            return false
        }
    }

    /**
     * Apply split tunneling rules to VPN Builder
     *
     * Two modes:
     * - excludeApps (default): Exclude selected apps from VPN
     * - includeApps: Only route selected apps through VPN
     *
     * If split tunneling is disabled, all apps route through VPN
     */
    private fun applySplitTunneling(builder: VpnService.Builder) {
        // This runs before establish because builder settings are fixed once the interface is
        // established. When the "enabled" preference is missing or false, no per-app rules are
        // added and every app uses the VPN.
        if (!splitTunnelingHandler.prefs.getBoolean("enabled", false)) {
            Log.d(TAG, "   Split tunneling: disabled")
            return
        }

        // Only "excludeApps" and "includeApps" are handled. Any other stored mode matches no
        // branch and leaves every app routed through the VPN.
        val mode = splitTunnelingHandler.prefs.getString("mode", "excludeApps") ?: "excludeApps"
        Log.d(TAG, "   Split tunneling: enabled (mode: $mode)")

        when (mode) {
            "excludeApps" -> {
                // Exclude selected apps - they bypass VPN
                val excludedApps = splitTunnelingHandler.getExcludedApps()
                Log.d(TAG, "   Excluding ${excludedApps.size} apps from VPN")
                for (packageName in excludedApps) {
                    try {
                        // This throws for a package that is not installed. The per-package catch
                        // lets the other packages still be excluded. Only one branch runs, so
                        // allowed and disallowed lists are never mixed on the same builder.
                        builder.addDisallowedApplication(packageName)
                        Log.d(TAG, "     - $packageName (excluded)")
                    } catch (e: Exception) {
                        Log.w(TAG, "     - $packageName (failed to exclude: ${e.message})")
                    }
                }
            }
            "includeApps" -> {
                // Only selected apps go through VPN
                val includedApps = splitTunnelingHandler.getIncludedApps()
                Log.d(TAG, "   Including only ${includedApps.size} apps in VPN")
                for (packageName in includedApps) {
                    try {
                        // If the included list is empty, no allowed app is added, and the platform
                        // then routes every app through the VPN.
                        builder.addAllowedApplication(packageName)
                        Log.d(TAG, "     + $packageName (included)")
                    } catch (e: Exception) {
                        Log.w(TAG, "     + $packageName (failed to include: ${e.message})")
                    }
                }
            }
        }
    }

    /**
     * Send heartbeat packet to keep tunnel alive
     * Format: 2-byte length = 0 (no payload)
     */
    private fun sendHeartbeat() {
        // A heartbeat is a frame of length 0, which the inbound loop also skips. Locking on the
        // socket, as the outbound loop does, keeps these two zero bytes from landing between
        // another frame's header and payload.
        val socket = tunnelSocket ?: return
        try {
            synchronized(socket) {
                socket.outputStream.write(0)  // High byte = 0
                socket.outputStream.write(0)  // Low byte = 0
                socket.outputStream.flush()
            }
            Log.d(TAG, "💓 Heartbeat sent")
        } catch (e: Exception) {
            Log.e(TAG, "💔 Failed to send heartbeat: ${e.message}")
            // Only isConnected is cleared. The heartbeat loop exits at its next check, while the
            // forwarding loops keep running on isRunning.
            isConnected.set(false)
        }
    }

    /**
     * Start heartbeat coroutine to keep the tunnel alive
     */
    private fun startHeartbeat() {
        // Cancelling any previous loop first means repeated calls never leave two heartbeat loops
        // writing to the socket.
        stopHeartbeat()

        heartbeatJob = scope.launch {
            Log.d(TAG, "💓 Starting heartbeat (every ${HEARTBEAT_INTERVAL_MS}ms)")

            // The flags are checked both before and after the 15 s delay, so a disconnect during
            // the wait stops the loop without sending.
            while (isConnected.get() && isRunning.get()) {
                try {
                    delay(HEARTBEAT_INTERVAL_MS)
                    if (!isConnected.get() || !isRunning.get()) break
                    sendHeartbeat()
                } catch (e: CancellationException) {
                    // The kotlinx CancellationException is an alias of the java.util.concurrent
                    // one, so cancelling the job while it is in delay lands here and ends the
                    // loop.
                    break
                } catch (e: Exception) {
                    Log.e(TAG, "💔 Heartbeat error: ${e.message}")
                }
            }

            Log.d(TAG, "💓 Heartbeat stopped")
        }
    }

    /**
     * Start bidirectional packet forwarding between TUN and tunnel
     */
    private fun startTrafficForwarding() {
        // Returns without launching anything if the interface, its descriptor or the socket is
        // missing. connect calls it only after both setup steps have succeeded.
        val vpnIn = vpnInterface ?: return
        val fileDescriptor = vpnIn.fileDescriptor ?: return
        val socket = tunnelSocket ?: return

        Log.d(TAG, "🔵 Starting bidirectional traffic forwarding")
        VlessDebugLogger.log("Starting bidirectional traffic forwarding")

        tunnelJob = scope.launch {
            // A local flag shared by both loops. An EOF on the inbound side clears it, so the
            // outbound loop stops at its next check once its blocking TUN read returns.
            val running = AtomicBoolean(true)

            // Read from TUN, send to tunnel
            // Using 2-byte length prefix, flush after each packet
            val toServer = launch(Dispatchers.IO) {
                try {
                    val tunInput = FileInputStream(fileDescriptor)
                    // 65535 is the largest length the 2-byte frame header can express.
                    val buffer = ByteArray(65535)

                    Log.d(TAG, "📤 toServerJob started - reading from TUN")
                    VlessDebugLogger.log("Outbound packet loop started - reading from TUN")

                    var packetCount = 0L
                    // Each read on the TUN stream returns one IP packet, and that packet becomes
                    // exactly one frame.
                    while (running.get() && isRunning.get() && !Thread.currentThread().isInterrupted) {
                        val length = tunInput.read(buffer)
                        if (length > 0) {
                            packetCount++
                            packetsSent.incrementAndGet()

                            // Log first few packets and then every 100th
                            if (packetCount <= 5 || packetCount % 100L == 0L) {
                                // The high nibble of the first byte is the IP version. Example:
                                // 0x45 gives 4, and 0x60 gives 6.
                                val firstByte = if (length > 0) String.format("0x%02X", buffer[0].toInt() and 0xFF) else "?"
                                Log.d(TAG, "📤 Sending packet #$packetCount: $length bytes, firstByte=$firstByte (IPv${if (length > 0) (buffer[0].toInt() and 0xF0) shr 4 else 0}), total: ${bytesSent.get()}")
                                VlessDebugLogger.logPacket("TX", length, packetCount, bytesSent.get())
                            }

                            // Header, payload and flush happen under one lock, so the heartbeat
                            // can never write into the middle of this frame.
                            synchronized(socket) {
                                // Big-endian 2-byte length, then the raw IP packet
                                socket.outputStream.write((length shr 8) and 0xFF)
                                socket.outputStream.write(length and 0xFF)
                                socket.outputStream.write(buffer, 0, length)
                                socket.outputStream.flush()
                            }
                            // Counts payload bytes only, not the 2-byte header. The log line above
                            // shows the total from before this packet.
                            bytesSent.addAndGet(length.toLong())
                        }
                    }
                } catch (e: SocketTimeoutException) {
                    Log.d(TAG, "📤 Outbound write timeout (idle period), continuing...")
                } catch (e: Exception) {
                    // Errors are logged only while both flags are still set. Exceptions caused by
                    // disconnect closing the socket therefore end the loop silently.
                    if (running.get() && isRunning.get()) {
                        Log.e(TAG, "TUN → Tunnel error: ${e.message}", e)
                        VlessDebugLogger.logError("toServerJob", "TUN → Tunnel error: ${e.message}")
                    }
                }
            }

            // Read from tunnel, write to TUN
            // Using 2-byte length prefix
            val fromServer = launch(Dispatchers.IO) {
                try {
                    // A second stream on the same descriptor. Each write puts one packet into the
                    // TUN.
                    val tunOutput = FileOutputStream(fileDescriptor)
                    val lenBuf = ByteArray(2)
                    val payloadBuf = ByteArray(65535)

                    Log.d(TAG, "📥 fromServerJob started - waiting for incoming packets")
                    VlessDebugLogger.log("Inbound packet loop started - waiting for server packets")

                    var packetCount = 0L
                    // Read progress is kept across read timeouts, so a partly read frame is
                    // resumed where it stopped.
                    var read = 0
                    // payloadRead, like read, lives outside the loop so that a timeout in the
                    // middle of a frame does not lose the bytes already read.
                    var payloadRead = 0
                    while (running.get() && isRunning.get() && !Thread.currentThread().isInterrupted) {
                        try {
                            // Read 2-byte length
                            // read() may return a single byte, so the loop runs until both length
                            // bytes are in.
                            while (read < 2) {
                                // Reads into lenBuf at offset read. If a timeout hits after one
                                // byte, the next pass asks only for the missing byte.
                                val n = socket.inputStream.read(lenBuf, read, 2 - read)
                                if (n == -1) {
                                    Log.e(TAG, "Tunnel closed (EOF on length read)")
                                    VlessDebugLogger.logError("fromServerJob", "Tunnel closed (EOF on length read)")
                                    running.set(false)
                                    // Returning ends only this child. The outer coroutine then
                                    // finishes once the outbound child also ends.
                                    return@launch
                                }
                                read += n
                            }

                            // Big-endian decode. Example: bytes 0x05 and 0x8C give (5 shl 8) or
                            // 140 = 1420.
                            val payloadLen = ((lenBuf[0].toInt() and 0xFF) shl 8) or (lenBuf[1].toInt() and 0xFF)
                            if (payloadLen == 0) {
                                // Resetting read makes the next iteration start a new length
                                // header.
                                read = 0
                                continue  // Heartbeat
                            }
                            if (payloadLen > 65535) {
                                Log.w(TAG, "📥 Invalid packet length: $payloadLen, skipping")
                                VlessDebugLogger.log("Invalid packet length: $payloadLen, skipping")
                                continue
                            }

                            // Read payload
                            // The payload is read in full before it is used, because a frame can
                            // arrive split across several TCP reads.
                            while (payloadRead < payloadLen) {
                                // Asks only for the bytes still missing. Example: with payloadLen
                                // 1420 and 1000 bytes already read, it requests at most 420 more.
                                val n = socket.inputStream.read(payloadBuf, payloadRead, payloadLen - payloadRead)
                                if (n == -1) {
                                    Log.e(TAG, "Tunnel closed during data read")
                                    VlessDebugLogger.logError("fromServerJob", "Tunnel closed during data read")
                                    running.set(false)
                                    return@launch
                                }
                                payloadRead += n
                            }
                            // Both counters are reset only after a whole frame has been read, so
                            // the next frame starts at offset 0.
                            read = 0
                            payloadRead = 0

                            packetCount++
                            packetsReceived.incrementAndGet()
                            bytesReceived.addAndGet(payloadLen.toLong())

                            // Logs the first five packets and then every hundredth, as the
                            // outbound loop does.
                            if (packetCount <= 5 || packetCount % 100L == 0L) {
                                Log.d(TAG, "📥 Received packet #$packetCount: $payloadLen bytes (total: ${bytesReceived.get()})")
                                VlessDebugLogger.logPacket("RX", payloadLen, packetCount, bytesReceived.get())
                            }

                            // IP datagrams (IPv4 0x45..0x4F / IPv6 0x60..0x6F) go straight to the TUN;
                            // frames starting with '{' carry {"data":"<base64 IP packet>"};
                            // anything else is passed through raw.
                            val firstByte = payloadBuf[0]
                            val unsignedFirst = firstByte.toInt() and 0xFF
                            // Example: first byte 0x45 (IPv4 with a 20-byte header) or 0x60 (IPv6)
                            // counts as IP. A frame starting with 0x7B ('{') goes to the JSON
                            // branch.
                            val isIp = unsignedFirst in 0x45..0x4F || unsignedFirst in 0x60..0x6F
                            when {
                                // The frame is written with a single write, so the TUN gets it as
                                // one packet.
                                isIp -> tunOutput.write(payloadBuf, 0, payloadLen)
                                firstByte.toInt() == '{'.code -> {
                                    // JSON format - parse {"data": "base64"} and write IP packet to TUN
                                    try {
                                        val jsonStr = String(payloadBuf, 0, payloadLen, Charsets.UTF_8)
                                        val jsonObj = JSONObject(jsonStr)
                                        val dataB64 = jsonObj.optString("data", "")
                                        if (dataB64.isNotEmpty()) {
                                            // If the JSON or the Base64 fails to decode, the catch
                                            // below logs it and drops only this frame.
                                            val decoded = Base64.decode(dataB64, Base64.DEFAULT)
                                            tunOutput.write(decoded)
                                        }
                                    } catch (e: Exception) {
                                        Log.w(TAG, "Failed to parse JSON packet: ${e.message}")
                                    }
                                }
                                else -> tunOutput.write(payloadBuf, 0, payloadLen)  // unknown — pass through raw
                            }
                        } catch (e: SocketTimeoutException) {
                            // Read timeout - this is normal when no data is flowing
                            // Just continue the loop to retry
                            Log.d(TAG, "📥 Inbound read timeout (idle period), continuing...")
                        }
                    }
                } catch (e: Exception) {
                    // As on the outbound side, errors are reported only if the tunnel was not
                    // being shut down.
                    if (running.get() && isRunning.get()) {
                        Log.e(TAG, "Tunnel → TUN error: ${e.message}", e)
                        VlessDebugLogger.logError("fromServerJob", "Tunnel → TUN error: ${e.message}")
                    }
                }
            }

            Log.d(TAG, "✅ Traffic forwarding started")
            VlessDebugLogger.log("Traffic forwarding jobs started")

            // Wait for both jobs to complete (or fail)
            try {
                // Both children must be joined before the final flag reset. Cancelling tunnelJob
                // in disconnect also cancels both children.
                toServer.join()
            } catch (e: CancellationException) {
                // Job was cancelled, that's okay
            }

            try {
                fromServer.join()
            } catch (e: CancellationException) {
                // Job was cancelled, that's okay
            }

            // This marks the pair as finished, so the flag no longer reads true after both loops
            // have stopped.
            running.set(false)
            Log.d(TAG, "🛑 Traffic forwarding stopped")
            VlessDebugLogger.log("Traffic forwarding stopped (sent: ${bytesSent.get()} bytes, received: ${bytesReceived.get()} bytes)")
        }
    }

    /**
     * Stop heartbeat coroutine
     */
    private fun stopHeartbeat() {
        // Cancelling wakes the loop from delay through CancellationException.
        heartbeatJob?.cancel()
        heartbeatJob = null
    }

    /**
     * Parse IP address string like "10.10.0.2/24" into address and prefix length
     */
    private fun parseIpAddress(ip: String): Pair<String, Int> {
        // Example: "fd00::2/64" gives ("fd00::2", 64), and a bare "2001:db8::1" gives prefix 128
        // because it contains ':'. A prefix that is not a number becomes 32.
        return if (ip.contains("/")) {
            val parts = ip.split("/")
            Pair(parts[0], parts[1].toIntOrNull() ?: 32)
        } else {
            Pair(ip, if (ip.contains(":")) 128 else 32)
        }
    }

    /**
     * Connect to VLESS tunnel
     *
     * @param config Configuration containing:
     *   - serverEndpoint: Server address
     *   - vlessUuid: VPN user identifier
     *   - authToken: Bearer token for auth
     *   - mimicryProfile / mimicry: Mimicry protocol (teams, zoom, google, etc.)
     *   - allocatedIPv4: IP assigned to client
     *   - allocatedIPv6: IPv6 if available
     *   - mtu / mtuOverride: MTU
     *   - dns: DNS servers
     *   - cdnFronting: direct tunnel is skipped when true
     *   - certSpkiSha256: server certificate pin
     */
    suspend fun connect(config: Map<String, Any?>): Boolean = withContext(Dispatchers.IO) {
        // Runs on the IO dispatcher in this order: tunnel handshake, then TUN interface, then
        // flags, then forwarding, then heartbeat. Each failing step returns false, and an
        // exception runs disconnect.
        try {
            Log.d(TAG, "\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2557")
            Log.d(TAG, "\u2551  Starting VLESS Direct IP Tunnel       \u2551")
            Log.d(TAG, "\u2560\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2563")
            VlessDebugLogger.log("=== CONNECT START ===")

            // Assigned first because establishTunnel reads the certificate pin from it. It is also
            // set on the early-return paths.
            currentConfig = config

            // The direct tunnel does not support CDN fronting; the caller falls back to Xray
            if (config["cdnFronting"] == true) {
                Log.d(TAG, "☁️ CDN fronting detected — skipping direct tunnel (use Xray fallback)")
                VlessDebugLogger.log("CDN fronting mode — direct tunnel not supported, will use Xray")
                return@withContext false
            }

            // Extract configuration
            val serverEndpoint = config["serverEndpoint"] as? String
                ?: run {
                    Log.e(TAG, "❌ Missing serverEndpoint")
                    VlessDebugLogger.logError("connect", "Missing serverEndpoint")
                    return@withContext false
                }

            val vlessUuid = config["vlessUuid"] as? String
                ?: run {
                    Log.e(TAG, "❌ Missing vlessUuid")
                    VlessDebugLogger.logError("connect", "Missing vlessUuid")
                    return@withContext false
                }

            // A missing token becomes an empty string and is still sent as the Bearer value.
            val authToken = config["authToken"] as? String ?: ""
            // Mimicry profile: prefer mimicryProfile, then mimicry, else teams
            val mimicryProfile: String = (config["mimicryProfile"] as? String)
                ?: (config["mimicry"] as? String)
                ?: "teams"

            // IP configuration
            val allocatedIPv4 = config["allocatedIPv4"] as? String
            val allocatedIPv6 = config["allocatedIPv6"] as? String
            // Any Number is accepted and truncated. Example: 1400.0 gives 1400.
            val mtuFromBackend = (config["mtu"] as? Number)?.toInt() ?: DEFAULT_MTU
            val mtuOverride = (config["mtuOverride"] as? Number)?.toInt()
            // A positive override wins. Example: override 1280 with backend 1400 gives 1280, while
            // an override of 0 or below falls back to 1400.
            val mtu = if (mtuOverride != null && mtuOverride > 0) mtuOverride else mtuFromBackend
            // The element type is not checked by this cast. Only a missing or non-List value falls
            // back to the two default servers.
            val dns = config["dns"] as? List<String> ?: listOf("1.1.1.1", "8.8.8.8")

            if (mtuOverride != null && mtuOverride > 0) {
                Log.d(TAG, "🔧 MTU override applied: $mtuOverride (default was $mtuFromBackend)")
            }

            Log.d(TAG, "║ Server: $serverEndpoint:$TUNNEL_PORT")
            Log.d(TAG, "║ Protocol (mimicry): $mimicryProfile")
            // Only the first 8 characters of the UUID are written to the log.
            Log.d(TAG, "║ VLESS UUID: ${vlessUuid.take(8)}...")
            Log.d(TAG, "║ Allocated IPv4: $allocatedIPv4")
            Log.d(TAG, "║ MTU: $mtu")
            Log.d(TAG, "\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u255d")

            VlessDebugLogger.logConnect(serverEndpoint, TUNNEL_PORT, mimicryProfile)
            VlessDebugLogger.log("VLESS UUID: ${vlessUuid.take(8)}...")
            VlessDebugLogger.log("Allocated IPv4: $allocatedIPv4")
            VlessDebugLogger.log("Auth token present: ${authToken.isNotEmpty()}")

            // Parse fragmentation config
            val fragmentConfig = FragmentConfigParser.parseConfig(config)

            // Step 1: Establish HTTPS tunnel with fragmentation support
            Log.d(TAG, "🔵 Step 1: Establishing HTTPS tunnel...")
            VlessDebugLogger.log("Step 1: Establishing HTTPS tunnel to $serverEndpoint:$TUNNEL_PORT")
            // The host comes from the config, but the port is always TUNNEL_PORT.
            val tunnelEstablished = establishTunnel(
                serverEndpoint, TUNNEL_PORT, authToken, mimicryProfile, vlessUuid, fragmentConfig
            )
            // establishTunnel has already logged the cause and closed the socket on its failure
            // paths.
            if (!tunnelEstablished) {
                Log.e(TAG, "❌ Failed to establish HTTPS tunnel")
                VlessDebugLogger.logError("connect", "Failed to establish HTTPS tunnel")
                VlessDebugLogger.logState("FAILED", "Tunnel establishment failed")
                return@withContext false
            }
            Log.d(TAG, "✅ HTTPS tunnel established")
            VlessDebugLogger.logHandshake("Tunnel Establishment", true)

            // Step 2: Create VPN interface with allocated IP
            Log.d(TAG, "🔵 Step 2: Creating VPN interface...")
            VlessDebugLogger.log("Step 2: Creating VPN interface (IPv4: $allocatedIPv4, MTU: $mtu)")
            // This runs only after the server accepted the handshake, so no TUN interface is
            // created for a tunnel the server rejected.
            val vpnCreated = createVpnInterface(allocatedIPv4, allocatedIPv6, mtu, dns)
            if (!vpnCreated) {
                Log.e(TAG, "❌ Failed to create VPN interface")
                VlessDebugLogger.logError("connect", "Failed to create VPN interface")
                VlessDebugLogger.logState("FAILED", "VPN interface creation failed")
                // The socket is closed here because no interface exists yet to forward traffic
                // into.
                tunnelSocket?.close()
                return@withContext false
            }
            Log.d(TAG, "✅ VPN interface created")
            VlessDebugLogger.log("Step 2: VPN interface created successfully")

            // Step 3: Start traffic forwarding
            Log.d(TAG, "🔵 Step 3: Starting traffic forwarding...")
            VlessDebugLogger.log("Step 3: Starting bidirectional traffic forwarding")

            // Mark as running before the forwarding loops check the flags
            isConnected.set(true)
            // The heartbeat loop also checks isConnected on entry, so both flags must be true
            // before startHeartbeat as well.
            isRunning.set(true)

            // Returns right after launching the coroutines. connect reports success without
            // waiting for any packet to flow.
            startTrafficForwarding()

            // Step 4: Start heartbeat to keep connection alive
            Log.d(TAG, "🔵 Step 4: Starting heartbeat...")
            VlessDebugLogger.log("Step 4: Starting heartbeat (interval: ${HEARTBEAT_INTERVAL_MS}ms)")
            // Its first beat is sent one full interval after this call, not immediately.
            startHeartbeat()

            Log.d(TAG, "\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2557")
            Log.d(TAG, "\u2551  VLESS Direct Tunnel Established!      \u2551")
            Log.d(TAG, "\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u255d")

            VlessDebugLogger.logState("CONNECTED", "VLESS tunnel established to $serverEndpoint")
            VlessDebugLogger.log("=== CONNECT SUCCESS ===")
            return@withContext true

        } catch (e: Exception) {
            Log.e(TAG, "❌ VLESS direct tunnel connection failed: ${e.message}", e)
            VlessDebugLogger.logError("connect", "Exception: ${e.message}")
            VlessDebugLogger.logState("FAILED", e.message ?: "Unknown error")
            // disconnect checks each field for null, so it can clean up after a failure at any
            // step.
            disconnect()
            return@withContext false
        }
    }

    /**
     * Disconnect from VLESS tunnel
     */
    fun disconnect() {
        // This is not a suspend function and does not wait for the coroutines. Cleanup relies on
        // the flags, the cancellations and the closed resources.
        Log.d(TAG, "🔵 Disconnecting VLESS direct tunnel...")
        VlessDebugLogger.log("=== DISCONNECT START ===")
        VlessDebugLogger.log("Stats before disconnect: sent=${bytesSent.get()} bytes, received=${bytesReceived.get()} bytes")

        // The flags are cleared first, so exceptions raised while the socket and interface close
        // are treated as shutdown and not logged as errors.
        isConnected.set(false)
        isRunning.set(false)

        // Stop heartbeat first
        stopHeartbeat()
        VlessDebugLogger.log("Heartbeat stopped")

        // Cancel traffic forwarding
        tunnelJob?.cancel()
        tunnelJob = null
        VlessDebugLogger.log("Traffic forwarding cancelled")

        // Close tunnel socket
        try {
            // Because autoClose was set, this also closes the underlying fragmenting or raw
            // socket.
            tunnelSocket?.close()
            VlessDebugLogger.log("Tunnel socket closed")
        } catch (e: Exception) {
            Log.e(TAG, "Error closing tunnel socket: ${e.message}")
            VlessDebugLogger.logError("disconnect", "Error closing tunnel socket: ${e.message}")
        }
        tunnelSocket = null

        // Close VPN interface
        try {
            // Closing the descriptor ends this VPN session on the device.
            vpnInterface?.close()
            VlessDebugLogger.log("VPN interface closed")
        } catch (e: Exception) {
            Log.e(TAG, "Error closing VPN interface: ${e.message}")
            VlessDebugLogger.logError("disconnect", "Error closing VPN interface: ${e.message}")
        }
        vpnInterface = null

        // Reset stats
        bytesSent.set(0)
        // After this, getStatistics returns zeros until a new connect moves traffic.
        bytesReceived.set(0)
        packetsSent.set(0)
        packetsReceived.set(0)

        // Clearing the config means a later connect must supply the pin and other settings again.
        currentConfig = null

        Log.d(TAG, "✅ VLESS direct tunnel disconnected")
        VlessDebugLogger.logState("DISCONNECTED")
        VlessDebugLogger.log("=== DISCONNECT COMPLETE ===")
    }

    /**
     * Get connection statistics
     */
    fun getStatistics(): Map<String, Long> = mapOf(
        "bytesSent" to bytesSent.get(),
        "bytesReceived" to bytesReceived.get()
    )

    /**
     * Check if connected
     */
    fun isConnected(): Boolean = isConnected.get()
}
