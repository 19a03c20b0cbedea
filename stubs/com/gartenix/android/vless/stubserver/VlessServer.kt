// Stand-in for the app's VLESS server, which can't be had: a TLS server on a loopback port that
// speaks what the app's VLESS client side writes. It takes the tunnel request (POST /vless/tunnel
// with the user's UUID in X-VLESS-UUID and the token as a Bearer), answers 200 to its user and
// 403 to anyone else, and then reads 2-byte length frames: IP packets in IP mode (X-IP-Mode,
// the direct tunnel; empty frames are heartbeats), else the raw VLESS stream (the mimicry
// proxy), whose VLESS request it checks (version 0, its user's UUID, TCP) before it answers and
// relays the stream to the target the request names. Its certificate is fixed, so a config can
// pin it: CERT_PIN is the SHA-256 of its key.
package com.gartenix.android.vless.stubserver

import java.io.Closeable
import java.io.DataInputStream
import java.io.EOFException
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.nio.ByteBuffer
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate

class VlessServer(private val uuid: String, private val authToken: String? = null, port: Int = 0) : Closeable {
    companion object {
        /** Base64 SHA-256 of the server key (the config's certSpkiSha256). */
        const val CERT_PIN = "fmV88+CjQQrs9w3Vae+mkC1NxkyuJ+JB/6b9a3k+ewY="

        /** The server's certificate and key. */
        const val CERTIFICATE_PEM = """-----BEGIN CERTIFICATE-----
MIIBOzCB4qADAgECAgEBMAoGCCqGSM49BAMCMBUxEzARBgNVBAMMCnZsZXNzLnRl
c3QwIBcNNzAwMTAxMDAwMDAwWhgPMjIwMDAxMDEwMDAwMDBaMBUxEzARBgNVBAMM
CnZsZXNzLnRlc3QwWTATBgcqhkjOPQIBBggqhkjOPQMBBwNCAATG0luSICXAJJD8
u1XZkPlsumGxOkxpBlGD9l4qBnG0cystC7hH4JNbq1g1alHlgvqWyb2ny6fWDDrk
Uyr4JIYCoyEwHzAdBgNVHREBAf8EEzARgglsb2NhbGhvc3SHBH8AAAEwCgYIKoZI
zj0EAwIDSAAwRQIgIP59B/WANg7edexk/LOYGbDR3ZX9ekKxHa7PBp6GBTYCIQCw
miVRdQd4hYxWtncdpaP+Fc33Esi1mqHIQw/Kw7kMEA==
-----END CERTIFICATE-----
-----BEGIN PRIVATE KEY-----
MEECAQAwEwYHKoZIzj0CAQYIKoZIzj0DAQcEJzAlAgEBBCCPVp6FweaSP0dcE/Rl
SGNXzzOTG15GYBpXgys1o2Btxw==
-----END PRIVATE KEY-----
"""
    }

    /** A tunnel request: its headers (names in lower case) and the status answered. */
    data class TunnelRequest(val headers: Map<String, String>, val status: Int)

    /** A VLESS request read from a tunnel: its user, command and target. */
    data class VlessRequest(val uuid: String, val command: Int, val host: String, val port: Int)

    private val listener: ServerSocket = HandshakeCertificates.Builder()
        .heldCertificate(HeldCertificate.decode(CERTIFICATE_PEM)).build()
        .sslContext().serverSocketFactory
        .createServerSocket(port, 50, InetAddress.getLoopbackAddress())
    private val open = CopyOnWriteArrayList<Socket>()

    val requests: MutableList<TunnelRequest> = CopyOnWriteArrayList()
    val vlessRequests: MutableList<VlessRequest> = CopyOnWriteArrayList()

    /** IP packets and heartbeats received over IP-mode tunnels. */
    val packets = AtomicInteger()
    val heartbeats = AtomicInteger()

    /** Tunnels that were accepted and have ended. */
    val tunnelsEnded = AtomicInteger()

    val port: Int get() = listener.localPort

    fun start(): VlessServer = apply {
        Thread({
            while (!listener.isClosed) {
                val socket = try { listener.accept() } catch (e: Exception) { break }
                open += socket
                Thread({ serve(socket) }, "VlessServer-tunnel").apply { isDaemon = true }.start()
            }
        }, "VlessServer-accept").apply { isDaemon = true }.start()
    }

    override fun close() {
        listener.close()
        open.forEach { runCatching { it.close() } }
    }

    private fun serve(socket: Socket) {
        try {
            socket.use {
                val input = DataInputStream(it.getInputStream())
                val output = it.getOutputStream()
                val head = readHead(input) ?: return
                val lines = head.split("\r\n")
                val headers = lines.drop(1).filter { line -> ':' in line }
                    .associate { line -> line.substringBefore(':').trim().lowercase() to line.substringAfter(':').trim() }
                val status = when {
                    lines[0] != "POST /vless/tunnel HTTP/1.1" -> 404
                    !headers["x-vless-uuid"].equals(uuid, ignoreCase = true) -> 403
                    authToken != null && headers["authorization"] != "Bearer $authToken" -> 401
                    else -> 200
                }
                requests += TunnelRequest(headers, status)
                output.write("HTTP/1.1 $status ${if (status == 200) "OK" else "Refused"}\r\n\r\n".toByteArray())
                output.flush()
                if (status != 200) return
                try {
                    if (headers["x-ip-mode"] == "true") readPackets(input) else relay(FrameInput(input), output)
                } finally {
                    tunnelsEnded.incrementAndGet()
                }
            }
        } catch (e: Exception) {
            // A peer that goes away ends its tunnel.
        } finally {
            open -= socket
        }
    }

    private fun readHead(input: InputStream): String? {
        val head = StringBuilder()
        while (!head.endsWith("\r\n\r\n")) {
            val c = input.read()
            if (c < 0) return null
            head.append(c.toChar())
        }
        return head.toString()
    }

    private fun readPackets(input: DataInputStream) {
        while (true) {
            val length = try { input.readUnsignedShort() } catch (e: EOFException) { return }
            if (length == 0) {
                heartbeats.incrementAndGet()
                continue
            }
            input.readFully(ByteArray(length))
            packets.incrementAndGet()
        }
    }

    /** The raw VLESS stream of a mimicry tunnel: its request, then the relay to its target. */
    private fun relay(stream: FrameInput, output: OutputStream) {
        val data = DataInputStream(stream)
        if (data.readUnsignedByte() != 0) return
        val id = ByteBuffer.wrap(ByteArray(16).also { data.readFully(it) }).let { UUID(it.long, it.long).toString() }
        data.readFully(ByteArray(data.readUnsignedByte()))
        val command = data.readUnsignedByte()
        val port = data.readUnsignedShort()
        val host = when (data.readUnsignedByte()) {
            1 -> InetAddress.getByAddress(ByteArray(4).also { data.readFully(it) }).hostAddress
            2 -> String(ByteArray(data.readUnsignedByte()).also { data.readFully(it) })
            3 -> InetAddress.getByAddress(ByteArray(16).also { data.readFully(it) }).hostAddress
            else -> return
        }
        vlessRequests += VlessRequest(id, command, host, port)
        if (!id.equals(uuid, ignoreCase = true) || command != 1) return
        Socket().use { target ->
            target.connect(InetSocketAddress(host, port), 10_000)
            open += target
            writeFrame(output, byteArrayOf(0, 0))
            val back = Thread {
                val buffer = ByteArray(8192)
                try {
                    while (true) {
                        val n = target.getInputStream().read(buffer)
                        if (n < 0) break
                        writeFrame(output, buffer.copyOf(n))
                    }
                } catch (e: Exception) {
                    // The tunnel or the target closed.
                }
            }.apply { isDaemon = true; start() }
            stream.copyTo(target.getOutputStream())
            target.shutdownOutput()
            back.join(10_000)
            open -= target
        }
    }

    private fun writeFrame(output: OutputStream, payload: ByteArray) = synchronized(output) {
        output.write(payload.size shr 8)
        output.write(payload.size and 0xFF)
        output.write(payload)
        output.flush()
    }

    /** The payloads of 2-byte length frames, as one stream; empty frames are skipped. */
    private class FrameInput(private val input: DataInputStream) : InputStream() {
        private var left = 0

        override fun read(): Int {
            val one = ByteArray(1)
            return if (read(one, 0, 1) < 0) -1 else one[0].toInt() and 0xFF
        }

        override fun read(b: ByteArray, off: Int, len: Int): Int {
            while (left == 0) left = try { input.readUnsignedShort() } catch (e: EOFException) { return -1 }
            val n = input.read(b, off, minOf(len, left))
            if (n > 0) left -= n
            return n
        }
    }
}
