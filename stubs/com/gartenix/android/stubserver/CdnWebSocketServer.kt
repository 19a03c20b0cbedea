// Stand-in for the CDN edge's WebSocket endpoint of the WireGuard path, which can't be had:
// OkHttp's MockWebServer on a loopback port with TLS (its own certificate), upgrading requests
// for the path it is given to WebSockets and answering 404 to others. Each binary message is one
// WireGuard datagram: it goes to the WireGuard server stand-in (WireGuardPeer) and the answer
// comes back as a binary message.
package com.gartenix.android.stubserver

import java.io.Closeable
import java.net.InetAddress
import java.util.concurrent.atomic.AtomicInteger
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

class CdnWebSocketServer(
    private val path: String,
    val certificate: HeldCertificate = HeldCertificate.Builder().addSubjectAlternativeName("localhost").build(),
) : Closeable {
    private val server = MockWebServer()

    /** "localhost:port": the CDN host as the app's config names it. */
    val host: String get() = "localhost:${server.port}"

    /** Datagrams that came through the WebSockets. */
    val datagramsReceived = AtomicInteger()

    private val relay = object : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            datagramsReceived.incrementAndGet()
            WireGuardPeer.answer(bytes.toByteArray())?.let { webSocket.send(it.toByteString()) }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(code, null)
        }
    }

    fun start(): CdnWebSocketServer = apply {
        server.useHttps(HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.path == path) MockResponse().withWebSocketUpgrade(relay) else MockResponse().setResponseCode(404)
        }
        server.start(InetAddress.getLoopbackAddress(), 0)
    }

    override fun close() = server.shutdown()
}
