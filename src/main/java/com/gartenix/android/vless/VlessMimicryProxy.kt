package com.gartenix.android.vless

import android.net.VpnService
import android.util.Log
import app.fragment.FragmentConfig
import app.fragment.FragmentingSocket
import app.vpn.PinningTrustManager
import java.io.InputStream
import java.net.BindException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketException
import java.net.SocketTimeoutException
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import javax.net.ssl.SSLSocket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * VLESS Mimicry Proxy - HTTPS-compatible tunnel
 *
 * This creates a local proxy that:
 * 1. Connects to the server via raw SSL socket
 * 2. Sends mimicry HTTP headers (Shaparak, etc.)
 * 3. Forwards raw VLESS traffic over the upgraded connection
 * 4. xray connects to this local proxy (localhost:10086) instead of directly to the server
 */
class VlessMimicryProxy(
    private val vpnService: VpnService,
    private val serverHost: String,
    private val serverPort: Int,
    private val authToken: String,
    private val mimicryProtocol: String,
    private val vlessUuid: String,
    // SHA-256 SPKI fingerprint for the server certificate. Null/blank => not
    // pinned (logged as trust-all).
    private val certSpkiSha256: String? = null,
    private val scope: CoroutineScope,
    // ClientHello fragmentation for the tunnel's own TLS handshake.
    // Null/disabled => straight SSLSocket.
    private val fragmentConfig: FragmentConfig? = null,
) {
    companion object {
        private const val TAG = "VlessMimicryProxy"
        private const val LOCAL_PORT = 10086  // xray connects here
        private const val BUFFER_SIZE = 65535
    }

    /** One live client↔server tunnel. */
    data class ActiveConnection(
        val clientSocket: Socket,
        val sslSocket: SSLSocket?,
        val toServerThread: Thread?,
        val fromServerThread: Thread?,
    )

    private var serverSocket: ServerSocket? = null
    private val isRunning = AtomicBoolean(false)
    private val activeConnections = CopyOnWriteArrayList<ActiveConnection>()
    private val bytesIn = AtomicLong(0)
    private val bytesOut = AtomicLong(0)
    private var resolvedServerAddress: InetAddress? = null
    private var proxyJob: kotlinx.coroutines.Job? = null

    /**
     * Build the tunnel request with mimicry headers based on protocol type
     */
    private fun buildMimicryRequest(): String {
        val sessionId = UUID.randomUUID().toString()
        
        val mimicryHeaders = when (mimicryProtocol.lowercase()) {
            "shaparak" -> """
                User-Agent: ShaparakClient/2.0
                SOAPAction: ProcessTransaction
                Content-Type: text/xml; charset=utf-8
                X-Shaparak-Terminal: 98765
            """.trimIndent()
            
            "https" -> """
                User-Agent: Mozilla/5.0 (Linux; Android 14) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36
            """.trimIndent()
            
            "google" -> """
                User-Agent: Mozilla/5.0 (Linux; Android 14) AppleWebKit/537.36 Chrome/120.0.0.0
                X-Goog-Api-Client: gl-android/14 gdrive/2.21.234
                X-Goog-Request-Id: $sessionId
                X-Goog-AuthUser: 0
            """.trimIndent()
            
            "doh" -> """
                User-Agent: Mozilla/5.0 (Linux; Android 14) AppleWebKit/537.36
                Accept: application/dns-message
                Content-Type: application/dns-message
            """.trimIndent()
            
            "zoom" -> """
                User-Agent: zoom.us/5.13.0 (Android 14)
                X-Zoom-Session: $sessionId
                X-Zoom-Platform: Android
                X-Zoom-Device-Type: phone
            """.trimIndent()
            
            "teams" -> """
                User-Agent: Mozilla/5.0 Teams/1.5.00.32283
                X-Ms-Client-Version: 1.0.0.2024010901
                X-Ms-Client-Type: desktop
                X-Ms-Session-Id: $sessionId
                MS-CV: $sessionId
            """.trimIndent()
            
            "wechat" -> """
                User-Agent: MicroMessenger/8.0.0 Android
                X-WX-Session: $sessionId
                X-WX-OpenType: API
            """.trimIndent()
            
            "vk" -> """
                User-Agent: VKAndroidApp/8.0 (Android 14; SDK 34)
                X-VK-Android-Client: new
                X-VK-Request-Id: $sessionId
            """.trimIndent()
            
            "yandex" -> """
                User-Agent: YandexDisk/5.0 (Android 14)
                X-Yandex-SDK-Version: 5.0
                X-Yandex-Request-Id: $sessionId
            """.trimIndent()
            
            "facetime" -> """
                User-Agent: FaceTime/17.0
                X-Apple-Session-Id: $sessionId
                X-Apple-Device-Type: Android
            """.trimIndent()
            
            else -> """
                User-Agent: Mozilla/5.0 (Linux; Android 14) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36
            """.trimIndent()
        }
        
        Log.d(TAG, "🎭 Using $mimicryProtocol mimicry headers")
        
        // Build full request with VLESS-specific headers
        val request = buildString {
            appendLine("POST /vless/tunnel HTTP/1.1")
            appendLine("Host: $serverHost")
            appendLine("Authorization: Bearer $authToken")
            appendLine("X-VPN-Type: vless")
            appendLine("X-Protocol: $mimicryProtocol")
            appendLine("X-VLESS-UUID: $vlessUuid")
            appendLine("X-Orb-Tunnel-Mode: vless")
            appendLine("X-Orb-Tunnel-Encoding: raw")
            appendLine(mimicryHeaders)
            appendLine("Content-Type: application/octet-stream")
            appendLine("Connection: keep-alive")
            appendLine() // Empty line to end headers
        }
        
        // Convert to CRLF as required by HTTP
        return request.replace("\n", "\r\n")
    }

    /**
     * Read HTTP response headers
     */
    private fun readHttpResponse(stream: InputStream): String {
        val response = StringBuilder()
        var prev4 = ByteArray(4)
        var c: Int
        
        while (true) {
            c = stream.read()
            if (c == -1) break
            response.append(c.toChar())
            
            // Check for \r\n\r\n (end of headers)
            prev4[0] = prev4[1]
            prev4[1] = prev4[2]
            prev4[2] = prev4[3]
            prev4[3] = c.toByte()
            
            if (prev4[0].toInt() == 13 && prev4[1].toInt() == 10 && 
                prev4[2].toInt() == 13 && prev4[3].toInt() == 10) {
                break
            }
        }
        
        return response.toString()
    }

    /**
     * Forward traffic bidirectionally between client socket and SSL socket
     *
     * After the mimicry handshake completes (server returns 200 OK), the stream
     * carries 2-byte big-endian length-prefixed data frames:
     *
     *   local→remote : read raw local bytes, emit each chunk as [2-byte length][payload].
     *   remote→local : read [2-byte length][payload] frames, write ONLY the payload to local.
     */
    private fun forwardTraffic(clientSocket: Socket, sslSocket: SSLSocket) {
        val clientInput = clientSocket.getInputStream()
        val clientOutput = clientSocket.getOutputStream()
        val sslInput = sslSocket.getInputStream()
        val sslOutput = sslSocket.getOutputStream()

        clientSocket.soTimeout = 60000
        sslSocket.soTimeout = 60000

        // Once BOTH pumps have ended, drop the connection and close both
        // sockets. Counted, since either pump can end first.
        val endedCount = AtomicInteger(0)
        lateinit var conn: ActiveConnection
        val onTunnelEnded: () -> Unit = {
            if (endedCount.incrementAndGet() == 2) {
                activeConnections.remove(conn)
                try { sslSocket.close() } catch (e: Exception) {}
                try { clientSocket.close() } catch (e: Exception) {}
                Log.d(TAG, "📊 Connection closed - In: ${bytesIn.get()} bytes, Out: ${bytesOut.get()} bytes")
            }
        }

        // Thread 1: Local raw → remote SSL socket, framing each chunk with a 2-byte length
        val toServerThread = Thread {
            val buf = ByteArray(BUFFER_SIZE)
            try {
                while (isRunning.get()) {
                    val bytesRead = try {
                        clientInput.read(buf)
                    } catch (e: SocketTimeoutException) {
                        if (isRunning.get()) continue else break
                    }
                    if (bytesRead == -1) {
                        Log.d(TAG, "Local socket EOF (xray finished sending request)")
                        break
                    }
                    if (bytesRead > 0) {
                        sslOutput.write((bytesRead shr 8) and 0xFF)
                        sslOutput.write(bytesRead and 0xFF)
                        sslOutput.write(buf, 0, bytesRead)
                        sslOutput.flush()
                        bytesOut.addAndGet(bytesRead.toLong())
                    }
                }
            } catch (e: SocketException) {
                Log.d(TAG, "Local→Remote socket closed: ${e.message}")
            } catch (e: Exception) {
                if (isRunning.get()) {
                    Log.e(TAG, "Local→Remote error: ${e.message}")
                    VlessDebugLogger.logRepeatingError(
                        "VlessMimicryProxy.forward",
                        "Local→Remote forwarding failed",
                        e,
                    )
                }
            } finally {
                onTunnelEnded()
            }
        }
        toServerThread.name = "VlessMimicry-ToServer"

        // Thread 2: Remote SSL socket → local raw, de-framing the 2-byte-length payloads
        val fromServerThread = Thread {
            val lenBuf = ByteArray(2)
            val buf = ByteArray(BUFFER_SIZE)
            try {
                while (isRunning.get()) {
                    // Read exactly 2 bytes of length header
                    var headerRead = 0
                    while (headerRead < 2) {
                        if (!isRunning.get()) return@Thread
                        val n = try {
                            sslInput.read(lenBuf, headerRead, 2 - headerRead)
                        } catch (e: SocketTimeoutException) {
                            if (isRunning.get()) continue else return@Thread
                        }
                        if (n == -1) {
                            Log.d(TAG, "Remote socket EOF (server finished responding)")
                            try { clientSocket.shutdownOutput() } catch (e: Exception) {}
                            return@Thread
                        }
                        headerRead += n
                    }
                    val length = ((lenBuf[0].toInt() and 0xFF) shl 8) or (lenBuf[1].toInt() and 0xFF)
                    if (length == 0 || length > BUFFER_SIZE) {
                        // Zero or oversized length — skip, never forward to local
                        Log.w(TAG, "Invalid length: $length, skipping")
                        VlessDebugLogger.logRepeatingError(
                            "VlessMimicryProxy.frame",
                            "Invalid frame length $length from the server, skipped",
                        )
                        continue
                    }
                    // Read exactly `length` bytes of VLESS payload
                    var totalRead = 0
                    while (totalRead < length) {
                        if (!isRunning.get()) return@Thread
                        val n =
                            try {
                                sslInput.read(buf, totalRead, length - totalRead)
                            } catch (e: SocketTimeoutException) {
                                if (isRunning.get()) continue else return@Thread
                            }
                        if (n == -1) {
                            Log.d(TAG, "Remote socket EOF mid-frame")
                            return@Thread
                        }
                        totalRead += n
                    }
                    // Write ONLY the de-framed raw VLESS payload to xray
                    try {
                        clientOutput.write(buf, 0, length)
                        clientOutput.flush()
                        bytesIn.addAndGet(length.toLong())
                    } catch (e: SocketException) {
                        // xray closed its read side — treated as teardown, not an error.
                        Log.d(TAG, "Local write failed (xray closed its read side): ${e.message}")
                        break
                    }
                }
            } catch (e: SocketException) {
                Log.d(TAG, "Remote→Local socket closed: ${e.message}")
            } catch (e: Exception) {
                if (isRunning.get()) {
                    Log.e(TAG, "Remote→Local error: ${e.message}")
                    VlessDebugLogger.logRepeatingError(
                        "VlessMimicryProxy.forward",
                        "Remote→Local forwarding failed",
                        e,
                    )
                }
            } finally {
                onTunnelEnded()
            }
        }
        fromServerThread.name = "VlessMimicry-FromServer"

        conn = ActiveConnection(
            clientSocket = clientSocket,
            sslSocket = sslSocket,
            toServerThread = toServerThread,
            fromServerThread = fromServerThread,
        )

        activeConnections.add(conn)
        toServerThread.start()
        fromServerThread.start()
        // Do NOT call thread.join() — the pumps run on their own threads; return immediately.
    }

    /**
     * Handle a single connection from xray
     */
    private suspend fun handleConnection(clientSocket: Socket) {
        val serverAddr = resolvedServerAddress
        if (serverAddr == null) {
            Log.e(TAG, "❌ No resolved server address available")
            VlessDebugLogger.logRepeatingError(
                "VlessMimicryProxy.connection",
                "No resolved server address for this connection",
            )
            clientSocket.close()
            return
        }

        // Track the SSL socket so every path that does not hand the sockets
        // off closes them.
        var sslSocket: SSLSocket? = null
        // When true, sockets were handed to forwardTraffic() and the finally
        // block must NOT close them.
        var handedOff = false
        var plainSocket: Socket? = null
        try {
            Log.d(TAG, "🔌 Establishing HTTPS tunnel to ${serverAddr.hostAddress}:$serverPort with $mimicryProtocol mimicry")

            // Step 1: Create and configure the socket
            val rawSocket = Socket()
            plainSocket = rawSocket
            rawSocket.reuseAddress = true
            rawSocket.tcpNoDelay = true
            rawSocket.keepAlive = true

            // CRITICAL: Protect the socket FIRST before connecting
            val protectResult = vpnService.protect(rawSocket)
            Log.d(TAG, "protect() result: $protectResult for socket: $rawSocket")
            if (!protectResult) {
                Log.w(TAG, "⚠️ Socket protection failed, proceeding anyway...")
                VlessDebugLogger.logRepeatingError(
                    "VlessMimicryProxy.protect",
                    "protect() refused the tunnel socket; connecting unprotected",
                )
            } else {
                Log.d(TAG, "✅ Socket protected successfully")
            }

            // Step 2: Connect to the pre-resolved IP address
            rawSocket.connect(InetSocketAddress(serverAddr, serverPort), 30000)
            Log.d(TAG, "✅ Socket connected to ${serverAddr.hostAddress}:$serverPort")

            // Step 3: Upgrade to SSL, pinned to the server's SPKI fingerprint when
            // one was given; without one the connection is logged as trust-all.
            val certSha = certSpkiSha256?.trim().orEmpty()
            if (certSha.isEmpty()) {
                Log.w("CertPinner", "⚠️ No server cert fingerprint provided — control TLS NOT pinned (trust-all)")
            } else {
                Log.d("CertPinner", "🔐 Control TLS pinned to SPKI sha256/$certSha")
            }
            val trustManagers = arrayOf<javax.net.ssl.TrustManager>(PinningTrustManager(certSha, 0))

            val sslContext = javax.net.ssl.SSLContext.getInstance("TLS")
            sslContext.init(null, trustManagers, SecureRandom())

            // Wrap the raw socket in the fragmenting socket (if enabled) before
            // handing it to the SSLSocket factory, so the ClientHello goes
            // through it. Disabled/null => the plain rawSocket.
            val underlying: Socket =
                if (fragmentConfig != null && fragmentConfig.enabled) {
                    Log.d(TAG, "🔧 TLS fragmentation enabled for mimicry tunnel ClientHello")
                    FragmentingSocket(rawSocket, fragmentConfig)
                } else {
                    rawSocket
                }

            sslSocket = sslContext.socketFactory.createSocket(
                underlying, serverHost, serverPort, true
            ) as SSLSocket

            sslSocket.soTimeout = 600000
            sslSocket.keepAlive = true

            // Start SSL handshake
            sslSocket.startHandshake()
            Log.d(TAG, "✅ SSL handshake completed")

            // Step 4: Send mimicry HTTP headers
            val mimicryRequest = buildMimicryRequest()
            sslSocket.getOutputStream().write(mimicryRequest.toByteArray())
            sslSocket.getOutputStream().flush()

            // Step 5: Read server response
            val serverResponse = readHttpResponse(sslSocket.getInputStream())

            if (serverResponse.startsWith("HTTP/1.1 200")) {
                Log.d(TAG, "✅ HTTPS tunnel established")
            } else {
                Log.e(TAG, "❌ Server rejected tunnel: $serverResponse")
                val statusLine = serverResponse.lines().firstOrNull()?.trim().orEmpty()
                VlessDebugLogger.logRepeatingError(
                    "VlessMimicryProxy.tunnel",
                    "Server rejected tunnel: ${statusLine.ifEmpty { "(no status line)" }}",
                )
                clientSocket.close()
                sslSocket.close()
                return
            }

            // Tunnel is up. Hand both sockets to the long-running pumps; the
            // finally block must not close them.
            handedOff = true
            forwardTraffic(clientSocket, sslSocket)

        } catch (e: Exception) {
            Log.e(TAG, "Error handling connection", e)
            VlessDebugLogger.logRepeatingError(
                "VlessMimicryProxy.handleConnection",
                "Tunnel setup failed",
                e,
            )
        } finally {
            if (!handedOff) {
                // No handoff — release both endpoints. After a handoff the
                // pump teardown owns cleanup.
                try { clientSocket.close() } catch (e: Exception) {}
                try { sslSocket?.close() } catch (e: Exception) {}
                try { plainSocket?.close() } catch (e: Exception) {}
            }
        }
    }

    /**
     * Get traffic statistics
     */
    fun getStatistics(): Map<String, Long> = mapOf(
        "bytesIn" to bytesIn.get(),
        "bytesOut" to bytesOut.get()
    )

    /**
     * Check if proxy is running
     */
    fun isRunning(): Boolean = isRunning.get()

    /**
     * Pre-resolve the server hostname to an IP address.
     * This should be called BEFORE the VPN is established, since resolving
     * may fail once the VPN is active.
     */
    fun preResolveHostname(): Boolean {
        return try {
            Log.d(TAG, "🔍 Pre-resolving hostname: $serverHost")
            val address = InetAddress.getByName(serverHost)
            resolvedServerAddress = address
            Log.d(TAG, "✅ Resolved $serverHost → ${address?.hostAddress}")
            true
        } catch (e: Exception) {
            Log.e(TAG, "❌ Failed to resolve hostname: $serverHost", e)
            VlessDebugLogger.logError(
                "VlessMimicryProxy.preResolveHostname",
                "Could not resolve $serverHost",
                e,
            )
            false
        }
    }

    /**
     * Start the local proxy server
     *
     * IMPORTANT: preResolveHostname() MUST be called BEFORE starting the proxy,
     * ideally before the VPN is established. If not called here, we'll try to
     * resolve it now, but this may fail if the VPN is active.
     */
    fun start(): Boolean {
        Log.d(TAG, "\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550")
        Log.d(TAG, "🚀 Starting VlessMimicryProxy...")
        Log.d(TAG, "\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550")

        if (isRunning.get()) {
            Log.w(TAG, "Proxy already running")
            return true
        }

        // Close any existing socket before starting
        try {
            serverSocket?.close()
            serverSocket = null
        } catch (e: Exception) {
            Log.w(TAG, "Error closing existing socket: ${e.message}")
            VlessDebugLogger.logError(
                "VlessMimicryProxy.start",
                "Closing the previous listening socket failed",
                e,
            )
        }

        // Pre-resolve hostname if not already done
        // This is a fallback - the proper way is to call preResolveHostname() before VPN setup
        if (resolvedServerAddress == null) {
            Log.w(TAG, "⚠️ Hostname not pre-resolved, attempting now (may fail if VPN is active)...")
            if (!preResolveHostname()) {
                Log.e(TAG, "❌ Cannot start proxy without resolved hostname")
                VlessDebugLogger.logError(
                    "VlessMimicryProxy.start",
                    "Cannot start without a resolved server address",
                    null,
                )
                return false
            }
        }

        try {
            serverSocket = ServerSocket().apply {
                reuseAddress = true
            }
            serverSocket?.bind(InetSocketAddress(InetAddress.getLoopbackAddress(), LOCAL_PORT))
            isRunning.set(true)
            Log.d(TAG, "✅ ServerSocket bound to port $LOCAL_PORT")

            // Run the accept loop in the given scope on Dispatchers.IO, since
            // accept() blocks.
            proxyJob = scope.launch(Dispatchers.IO) {
                Log.d(TAG, "✅ VlessMimicryProxy started on port $LOCAL_PORT (server: ${resolvedServerAddress?.hostAddress}:$serverPort)")

                while (isRunning.get() && isActive) {
                    try {
                        serverSocket?.accept()?.let { clientSocket ->
                            Log.d(TAG, "📥 Accepted connection from ${clientSocket.inetAddress}")
                            launch {
                                handleConnection(clientSocket)
                            }
                        } ?: break
                    } catch (e: Exception) {
                        if (isRunning.get()) {
                            Log.e(TAG, "Error accepting connection: ${e.message}")
                            VlessDebugLogger.logRepeatingError(
                                "VlessMimicryProxy.accept",
                                "Accepting a local connection failed",
                                e,
                            )
                        }
                    }
                }
            }

            Log.d(TAG, "✅ VlessMimicryProxy started successfully")
            return true
        } catch (e: BindException) {
            Log.e(TAG, "❌ Failed to start VlessMimicryProxy - port $LOCAL_PORT is already in use!")
            Log.e(TAG, "   This usually means a previous connection wasn't cleaned up properly")
            Log.e(TAG, "   Exception: ${e.message}")
            VlessDebugLogger.logError(
                "VlessMimicryProxy.start",
                "Local port $LOCAL_PORT already in use (a previous connection was not cleaned up)",
                e,
            )
            // Try to clean up for next attempt
            try { serverSocket?.close() } catch (ce: Exception) {}
            serverSocket = null
            return false
        } catch (e: Exception) {
            Log.e(TAG, "❌ Failed to start VlessMimicryProxy", e)
            VlessDebugLogger.logError(
                "VlessMimicryProxy.start",
                "Proxy start failed",
                e,
            )
            try { serverSocket?.close() } catch (ce: Exception) {}
            serverSocket = null
            return false
        }
    }

    /**
     * Stop the local proxy server and close ALL sockets aggressively.
     * This is critical to prevent stale sockets from blocking reconnection.
     */
    fun stop() {
        Log.d(TAG, "Stopping VlessMimicryProxy... (${activeConnections.size} active connections)")
        isRunning.set(false)

        // Close ALL active connections first (this unblocks the forwarding threads)
        val connections = activeConnections.toList()
        activeConnections.clear()
        for (conn in connections) {
            try {
                conn.sslSocket?.close()
                conn.clientSocket.close()
                conn.toServerThread?.interrupt()
                conn.fromServerThread?.interrupt()
            } catch (e: Exception) {
                Log.w(TAG, "Error closing connection: ${e.message}")
                VlessDebugLogger.logRepeatingError(
                    "VlessMimicryProxy.stop",
                    "Closing a tunnel connection failed",
                    e,
                )
            }
        }

        // Then cancel the accept loop
        proxyJob?.cancel()

        // Finally close the server socket
        try {
            serverSocket?.close()
        } catch (e: Exception) {
            // Ignore
        }
        serverSocket = null
        Log.d(TAG, "✅ VlessMimicryProxy stopped - all connections closed")
        VlessDebugLogger.flushRepeatingErrors()
    }
}
