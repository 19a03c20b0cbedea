// Stand-in for the OrbConnect server (the OpenConnect-style VPN server, not in this project) that
// OpenConnectManager talks to: written from the client side in app/vpn2.
package app.vpn2.stubserver

import java.io.Closeable
import java.io.DataInputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.MessageDigest
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate

/**
 * A TLS server on a loopback port that takes the app's tunnel request (`POST /orbconnect/tunnel`
 * with `Authorization: Bearer <token>` and `X-VPN-Type: openconnect`): 404 for another path, 401
 * for a token it doesn't know, else `200 OK`, after which both ways carry frames of a 2-byte
 * big-endian length and an IP packet; a frame of length 0 is a heartbeat. As the gateway it
 * answers an IPv4 ICMP echo request with its echo reply; other packets are only kept.
 */
class OrbConnectServer(private val tokens: Set<String>) : Closeable {
    /** A tunnel request as received: its request line and headers. */
    data class TunnelRequest(val requestLine: String, val headers: Map<String, String>)

    private val certificate = HeldCertificate.Builder().commonName("orbconnect").build()

    /** The SPKI SHA-256 (Base64) of the server's certificate, what the app's certSpkiSha256 pins. */
    val pin: String = Base64.getEncoder()
        .encodeToString(MessageDigest.getInstance("SHA-256").digest(certificate.certificate.publicKey.encoded))

    private val server: ServerSocket = HandshakeCertificates.Builder().heldCertificate(certificate).build()
        .sslContext().serverSocketFactory.createServerSocket(0, 50, InetAddress.getLoopbackAddress())
    val port: Int get() = server.localPort

    val requests: MutableList<TunnelRequest> = CopyOnWriteArrayList()
    val heartbeats = AtomicInteger()
    /** The packets that came through the tunnels, in order. */
    val packets: MutableList<ByteArray> = CopyOnWriteArrayList()
    private val sessions = CopyOnWriteArrayList<Socket>()

    /** The tunnels that are open now. */
    val openSessions: Int get() = sessions.count { !it.isClosed }

    init {
        thread(isDaemon = true, name = "orbconnect-server") {
            while (true) {
                val client = try { server.accept() } catch (e: IOException) { break }
                thread(isDaemon = true, name = "orbconnect-session") { serve(client) }
            }
        }
    }

    /** Ends every open tunnel from the server's side, as when the server goes away. */
    fun dropSessions() = sessions.forEach { it.close() }

    override fun close() {
        server.close()
        dropSessions()
    }

    private fun serve(socket: Socket) = socket.use {
        try {
            val input = DataInputStream(socket.getInputStream())
            val request = readRequest(input) ?: return
            requests += request
            val output = socket.getOutputStream()
            val token = request.headers["authorization"]?.removePrefix("Bearer ")
            val status = when {
                !request.requestLine.startsWith("POST /orbconnect/tunnel ") -> "404 Not Found"
                token !in tokens || request.headers["x-vpn-type"] != "openconnect" -> "401 Unauthorized"
                else -> "200 OK"
            }
            output.write("HTTP/1.1 $status\r\n\r\n".toByteArray())
            output.flush()
            if (status != "200 OK") return
            sessions += socket
            while (true) {
                val length = input.readUnsignedShort()
                if (length == 0) {
                    heartbeats.incrementAndGet()
                    continue
                }
                val packet = ByteArray(length).also { input.readFully(it) }
                packets += packet
                answer(packet)?.let { send(output, it) }
            }
        } catch (e: IOException) {
            // The app or the server ended the tunnel.
        }
    }

    /** The header block up to the blank line, or null if the connection ends first. */
    private fun readRequest(input: InputStream): TunnelRequest? {
        val head = StringBuilder()
        while (!head.endsWith("\r\n\r\n")) {
            val b = input.read()
            if (b == -1) return null
            head.append(b.toChar())
        }
        val lines = head.trimEnd().split("\r\n")
        val headers = lines.drop(1).associate { it.substringBefore(':').trim().lowercase() to it.substringAfter(':').trim() }
        return TunnelRequest(lines.first(), headers)
    }

    private fun send(output: OutputStream, packet: ByteArray) = synchronized(output) {
        output.write(byteArrayOf((packet.size shr 8).toByte(), packet.size.toByte()) + packet)
        output.flush()
    }

    /** An IPv4 ICMP echo request gets its echo reply (addresses swapped, checksums made anew). */
    private fun answer(packet: ByteArray): ByteArray? {
        if (packet.size < 20 || packet[0].toInt() shr 4 != 4 || packet[9].toInt() != 1) return null
        val headerLength = (packet[0].toInt() and 0x0f) * 4
        if (packet.size < headerLength + 8 || packet[headerLength].toInt() != 8) return null
        val reply = packet.copyOf()
        packet.copyInto(reply, 12, 16, 20)
        packet.copyInto(reply, 16, 12, 16)
        reply[8] = 64
        reply[headerLength] = 0
        checksum(reply, headerLength, reply.size, headerLength + 2)
        checksum(reply, 0, headerLength, 10)
        return reply
    }

    /** Writes at `at` the Internet checksum of bytes from until to. */
    private fun checksum(bytes: ByteArray, from: Int, to: Int, at: Int) {
        bytes[at] = 0
        bytes[at + 1] = 0
        var sum = 0
        for (i in from until to step 2) {
            sum += (bytes[i].toInt() and 0xff shl 8) + (if (i + 1 < to) bytes[i + 1].toInt() and 0xff else 0)
        }
        while (sum shr 16 != 0) sum = (sum and 0xffff) + (sum shr 16)
        bytes[at] = (sum.inv() shr 8).toByte()
        bytes[at + 1] = sum.inv().toByte()
    }
}
