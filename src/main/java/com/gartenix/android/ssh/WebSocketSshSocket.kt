package com.gartenix.android.ssh

import android.util.Log

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.PipedInputStream
import java.io.PipedOutputStream

import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

import okio.ByteString
import okio.ByteString.Companion.toByteString

/**
 * Socket that tunnels SSH through a WebSocket connection.
 * If osshKeyword is non-empty, uses OSSH encryption over WebSocket.
 * Supports custom DNS resolution to avoid depending on system DNS.
 */
internal class WebSocketSshSocket(
    wsUrl: String,
    private val osshKeyword: String,
    /** When set, replaces DNS resolution for the WebSocket hostname. */
    private val actualServerIp: String?,
    vpnService: android.net.VpnService
) : StoredOptionsSocket() {

    private val readPipeIn = PipedInputStream(PIPE_BUFFER_BYTES)
    private val readPipeOut = PipedOutputStream(readPipeIn)

    private val writePipeIn = PipedInputStream(PIPE_BUFFER_BYTES)
    private val writePipeOut = PipedOutputStream(writePipeIn)

    private val connectLatch = java.util.concurrent.CountDownLatch(1)
    @Volatile private var connected = false
    @Volatile private var closed = false

    // OSSH post-handshake state (null if no OSSH)
    private var writeCipher: org.bouncycastle.crypto.engines.ChaCha7539Engine? = null
    private var writeNewKeysDetector: NewKeysDetector? = null

    private var readCipher: org.bouncycastle.crypto.engines.ChaCha7539Engine? = null
    private var readNewKeysDetector: NewKeysDetector? = null

    @Volatile private var writePassthrough = false
    @Volatile private var readPassthrough = false

    private var webSocket: okhttp3.WebSocket? = null

    init {
        // Build client with VpnSocketFactory, and optional custom DNS
        // that returns the actual server IP directly.
        val clientBuilder = okhttp3.OkHttpClient.Builder()
            .socketFactory(vpn.VpnSocketFactory(vpnService))
            .connectTimeout(30, java.util.concurrent.TimeUnit.SECONDS)
            .readTimeout(0, java.util.concurrent.TimeUnit.SECONDS)
            .writeTimeout(30, java.util.concurrent.TimeUnit.SECONDS)

        if (actualServerIp != null) {
            // Override DNS: return the configured IP for any hostname.
            clientBuilder.dns(object : okhttp3.Dns {
                override fun lookup(hostname: String): List<java.net.InetAddress> {
                    Log.d(TAG, "DNS override: $hostname → $actualServerIp")
                    return listOf(java.net.InetAddress.getByName(actualServerIp))
                }
            })
            // Accept any certificate and any hostname when connecting to the overridden IP
            val trustAll = arrayOf<javax.net.ssl.TrustManager>(
                object : javax.net.ssl.X509TrustManager {
                    override fun checkClientTrusted(chain: Array<out java.security.cert.X509Certificate>, authType: String) {}
                    override fun checkServerTrusted(chain: Array<out java.security.cert.X509Certificate>, authType: String) {}
                    override fun getAcceptedIssuers(): Array<java.security.cert.X509Certificate> = arrayOf()
                }
            )
            val sslContext = javax.net.ssl.SSLContext.getInstance("TLS")
            sslContext.init(null, trustAll, java.security.SecureRandom())
            clientBuilder.sslSocketFactory(sslContext.socketFactory, trustAll[0] as javax.net.ssl.X509TrustManager)
            clientBuilder.hostnameVerifier { _, _ -> true }
        }

        val client = clientBuilder.build()

        val request = Request.Builder()
            .url(wsUrl)
            .header("User-Agent", "Mozilla/5.0 (Linux; Android 14) AppleWebKit/537.36")
            .build()

        webSocket = client.newWebSocket(request, object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                Log.d(TAG, "WebSocket connected")
                connected = true

                // If OSSH keyword is set, perform handshake before signaling ready
                if (osshKeyword.isNotEmpty()) {
                    try {
                        performOsshHandshake(webSocket)
                    } catch (e: Exception) {
                        Log.e(TAG, "OSSH handshake failed: ${e.message}")
                        connected = false
                        connectLatch.countDown()
                        return
                    }
                }

                connectLatch.countDown()
                // Start write pump thread
                Thread({ pumpWrites(webSocket) }, "ws-write-pump").start()
            }

            override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                try {
                    val data = bytes.toByteArray()
                    if (readCipher != null && !readPassthrough) {
                        // Decrypt the entire WebSocket binary message at once.
                        val plaintext = ByteArray(data.size)
                        readCipher!!.processBytes(data, 0, data.size, plaintext, 0)

                        // Check for NEWKEYS in the decrypted stream, a byte at a time, so that
                        // the bytes after it in this message stay as they came
                        val nkd = readNewKeysDetector
                        val plain = nkd?.bytesBeforeSwitch(plaintext) ?: data.size
                        if (nkd?.detected == true) {
                            readPassthrough = true
                            System.arraycopy(data, plain, plaintext, plain, data.size - plain)
                            Log.d(TAG, "SSH_MSG_NEWKEYS detected (read) → passthrough")
                        }

                        readPipeOut.write(plaintext)
                    } else {
                        readPipeOut.write(data)
                    }
                    readPipeOut.flush()
                } catch (_: Exception) {}
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                Log.e(TAG, "WebSocket failure: ${t.message}")
                connected = false
                connectLatch.countDown()
                closePipes()
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                Log.d(TAG, "WebSocket closed: $code $reason")
                connected = false
                closePipes()
            }
        })

        // Wait for WebSocket to connect (+ OSSH handshake if applicable)
        val ok = connectLatch.await(60, java.util.concurrent.TimeUnit.SECONDS)
        if (!ok || !connected) {
            throw IOException("WebSocket connection timeout")
        }
    }

    // ---- Socket transport implementation ----

    override fun getInputStream(): InputStream = readPipeIn

    override fun getOutputStream(): OutputStream = writePipeOut

    override fun closeTransport() {
        closed = true
        webSocket?.close(1000, "Closing")
        closePipes()
    }

    override fun isConnected(): Boolean = connected

    override fun transportClosed(): Boolean = closed

    // ---- WebSocket-specific stream accessors ----

    fun getWsInputStream(): InputStream = readPipeIn

    fun getWsOutputStream(): OutputStream = writePipeOut

    // ---- Private ----

    /**
     * Perform OSSH handshake over WebSocket binary frames.
     */
    private fun performOsshHandshake(webSocket: okhttp3.WebSocket) {
        Log.d(TAG, "Performing OSSH handshake over WebSocket")

        // 1. Generate random 16-byte seed
        val seed = ByteArray(16)
        java.security.SecureRandom().nextBytes(seed)

        // 2. Derive directional keys
        val (c2sKey, c2sNonce) = OsshCrypto.deriveKey(seed, osshKeyword, "client_to_server")
        val (s2cKey, s2cNonce) = OsshCrypto.deriveKey(seed, osshKeyword, "server_to_client")

        // 3. Create ChaCha7539 ciphers
        val writeCipher = OsshCrypto.createCipher(true, c2sKey, c2sNonce)
        val readCipher = OsshCrypto.createCipher(false, s2cKey, s2cNonce)

        // 4. Build and send the handshake payload as a single WebSocket binary frame
        val handshakePayload = OsshCrypto.buildHandshake(seed, writeCipher)

        webSocket.send(handshakePayload.toByteString(0, handshakePayload.size))
        Log.d(TAG, "OSSH handshake sent over WebSocket (${handshakePayload.size} bytes)")

        // 5. Set up ciphers for subsequent SSH traffic
        this.writeCipher = writeCipher
        this.readCipher = readCipher
        this.writeNewKeysDetector = NewKeysDetector()
        this.readNewKeysDetector = NewKeysDetector()
    }

    private fun pumpWrites(webSocket: okhttp3.WebSocket) {
        try {
            val buf = ByteArray(PIPE_BUFFER_BYTES)
            while (!closed) {
                val n = writePipeIn.read(buf)
                if (n <= 0) break

                // If OSSH is active and not yet in passthrough, encrypt
                val cipher = writeCipher
                if (cipher != null && !writePassthrough) {
                    // Check for NEWKEYS before encrypting
                    val nkd = writeNewKeysDetector
                    if (nkd != null && nkd.feed(buf, 0, n)) {
                        writePassthrough = true
                        Log.d(TAG, "SSH_MSG_NEWKEYS detected (write) → passthrough")
                    }

                    val encrypted = ByteArray(n)
                    cipher.processBytes(buf, 0, n, encrypted, 0)
                    webSocket.send(encrypted.toByteString(0, n))
                } else {
                    // Plaintext (no OSSH or post-NEWKEYS passthrough)
                    webSocket.send(buf.toByteString(0, n))
                }
            }
        } catch (_: Exception) {}
    }

    private fun closePipes() {
        try { readPipeOut.close() } catch (_: Exception) {}
        try { readPipeIn.close() } catch (_: Exception) {}
        try { writePipeOut.close() } catch (_: Exception) {}
        try { writePipeIn.close() } catch (_: Exception) {}
    }

    companion object {
        private const val TAG = "WebSocketSshSocket"
    }
}
