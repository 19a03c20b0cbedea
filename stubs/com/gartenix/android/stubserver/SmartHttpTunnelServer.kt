// Stand-in for the VPN server's HTTPS ("smart HTTP") tunnel endpoint, which can't be had: a TLS
// server on a loopback port with its own certificate. A client opens a tunnel with
// `POST /tunnel` and `Authorization: Bearer <token>`; a wrong or missing token is answered 401.
// After the 200 answer the stream carries datagrams both ways, each one as its length in two
// bytes (big-endian) and then its bytes; the datagrams go to the WireGuard server stand-in
// (WireGuardPeer) and its answers come back the same way.
package com.gartenix.android.stubserver

import java.io.BufferedInputStream
import java.io.Closeable
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.MessageDigest
import java.util.Base64
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate

class SmartHttpTunnelServer(private val authToken: String) : Closeable {
    val certificate: HeldCertificate = HeldCertificate.Builder().addSubjectAlternativeName("localhost").build()
    private val serverSocket: ServerSocket = HandshakeCertificates.Builder().heldCertificate(certificate).build()
        .sslContext().serverSocketFactory.createServerSocket(0, 50, InetAddress.getLoopbackAddress())

    /** "address:port" of the server, as the app's config names a server endpoint. */
    val endpoint: String get() = "${InetAddress.getLoopbackAddress().hostAddress}:${serverSocket.localPort}"

    /** The certificate's pin: base64 SHA-256 of its public key (SPKI), as the app's config carries it. */
    val spkiSha256: String = Base64.getEncoder()
        .encodeToString(MessageDigest.getInstance("SHA-256").digest(certificate.keyPair.public.encoded))

    /** Tunnels opened (requests with the right token). */
    val tunnelsOpened = AtomicInteger()

    /** Datagrams that came through the tunnels. */
    val datagramsReceived = AtomicInteger()

    fun start(): SmartHttpTunnelServer = apply {
        thread(isDaemon = true, name = "SmartHttpTunnelServer") {
            while (!serverSocket.isClosed) {
                val socket = try { serverSocket.accept() } catch (e: IOException) { break }
                thread(isDaemon = true, name = "SmartHttpTunnel") { socket.use { serve(it) } }
            }
        }
    }

    private fun serve(socket: Socket) {
        val input = DataInputStream(BufferedInputStream(socket.getInputStream()))
        val output = DataOutputStream(socket.getOutputStream())
        try {
            val head = generateSequence { readLine(input) }.takeWhile { it.isNotEmpty() }.toList()
            val headers = head.drop(1).associate { it.substringBefore(':').trim().lowercase() to it.substringAfter(':').trim() }
            if (head.firstOrNull()?.startsWith("POST /tunnel ") != true || headers["authorization"] != "Bearer $authToken") {
                output.write("HTTP/1.1 401 Unauthorized\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".toByteArray())
                return
            }
            output.write("HTTP/1.1 200 OK\r\nContent-Type: application/octet-stream\r\n\r\n".toByteArray())
            output.flush()
            tunnelsOpened.incrementAndGet()
            while (true) {
                val datagram = ByteArray(input.readUnsignedShort())
                input.readFully(datagram)
                datagramsReceived.incrementAndGet()
                val answer = WireGuardPeer.answer(datagram) ?: continue
                output.writeShort(answer.size)
                output.write(answer)
                output.flush()
            }
        } catch (e: IOException) {
            // The client closed the tunnel.
        }
    }

    private fun readLine(input: DataInputStream): String? {
        val line = StringBuilder()
        while (true) {
            val c = input.read()
            if (c < 0) return null
            if (c == '\n'.code) return line.toString().trimEnd('\r')
            line.append(c.toChar())
        }
    }

    override fun close() = serverSocket.close()
}
