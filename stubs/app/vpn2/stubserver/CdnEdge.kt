// Stand-in for the CDN edge (not in this project) that fronts the OrbConnect server: a WebSocket
// server whose connections it splices to the server's TCP port. OkHttp's MockWebServer does the
// WebSocket server side.
package app.vpn2.stubserver

import java.io.Closeable
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.security.MessageDigest
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import okio.ByteString
import okio.ByteString.Companion.toByteString

/**
 * A TLS WebSocket server on a loopback port: a WebSocket opened on path gets a TCP connection to
 * origin, and the bytes go both ways, each binary message written to origin as it is and what
 * origin sends going back as binary messages. Other paths answer 404.
 */
class CdnEdge(private val origin: InetSocketAddress, private val path: String) : Closeable {
    private val certificate = HeldCertificate.Builder().commonName("cdn edge").build()

    /** The SPKI SHA-256 (Base64) of the edge's certificate, what the app's cdnPinSpki pins. */
    val pin: String = Base64.getEncoder()
        .encodeToString(MessageDigest.getInstance("SHA-256").digest(certificate.certificate.publicKey.encoded))

    private val relays = CopyOnWriteArrayList<WebSocket>()
    private val server = MockWebServer().apply {
        useHttps(HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false)
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.path == path) MockResponse().withWebSocketUpgrade(Relay()) else MockResponse().setResponseCode(404)
        }
        start(InetAddress.getLoopbackAddress(), 0)
    }
    val port: Int get() = server.port

    /** Closes every open WebSocket from the edge's side, as when the CDN drops them. */
    fun dropConnections() = relays.forEach { it.close(1001, "edge going away") }

    override fun close() {
        dropConnections()
        server.shutdown()
    }

    private inner class Relay : WebSocketListener() {
        private val upstream = Socket()

        override fun onOpen(webSocket: WebSocket, response: Response) {
            relays += webSocket
            upstream.connect(origin)
            thread(isDaemon = true, name = "cdn-edge-upstream") {
                val buffer = ByteArray(65535)
                try {
                    while (true) {
                        val n = upstream.getInputStream().read(buffer)
                        if (n == -1) break
                        webSocket.send(buffer.toByteString(0, n))
                    }
                } catch (e: IOException) {
                    // The WebSocket side ended first.
                }
                webSocket.close(1000, "origin closed")
            }
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            try {
                upstream.getOutputStream().write(bytes.toByteArray())
            } catch (e: IOException) {
                webSocket.close(1011, "origin unreachable")
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(1000, null)
            upstream.close()
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = upstream.close()
    }
}
