// Stand-in for the WebSocket front of the SSH server, direct or behind a CDN (not in this
// project): it undoes what WebSocketSshSocket does and relays to a real sshd. OkHttp's
// MockWebServer does the WebSocket server side.
package com.gartenix.android.ssh.stubserver

import java.io.ByteArrayInputStream
import java.io.Closeable
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.CopyOnWriteArrayList
import javax.net.ssl.SSLSocketFactory
import kotlin.concurrent.thread
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.ByteString
import okio.ByteString.Companion.toByteString

/**
 * A WebSocket server (TLS when tls is given) that relays each connection's binary messages to
 * the sshd at sshAddress and sshd's bytes back as binary messages. With a keyword, the first
 * message must be the OSSH handshake and the OSSH layer is undone both ways.
 */
class WebSocketSshRelay(private val keyword: String, private val sshAddress: InetSocketAddress, tls: SSLSocketFactory?) : Closeable {
    private val server = MockWebServer()

    /** The paths that connections asked for. */
    val paths: MutableList<String> = CopyOnWriteArrayList()

    init {
        if (tls != null) server.useHttps(tls, false)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                paths += request.path.orEmpty()
                return MockResponse().withWebSocketUpgrade(Connection())
            }
        }
    }

    fun start(address: InetAddress, port: Int) = apply { server.start(address, port) }

    override fun close() = server.shutdown()

    private inner class Connection : WebSocketListener() {
        private val codec = if (keyword.isEmpty()) null else OsshServerCodec(keyword)
        private val ssh = Socket()

        override fun onOpen(webSocket: WebSocket, response: Response) {
            if (codec == null) connect(webSocket)
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            val data = bytes.toByteArray()
            try {
                when {
                    ssh.isConnected -> ssh.getOutputStream().write(codec?.fromClient(data, data.size) ?: data)
                    codec!!.readHandshake(ByteArrayInputStream(data)) -> connect(webSocket)
                    else -> webSocket.close(1008, "bad handshake")
                }
            } catch (e: IOException) {
                webSocket.close(1011, "sshd gone")
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            ssh.close()
            webSocket.close(1000, null)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = ssh.close()

        /** Connects to sshd and sends what it says back to the client. */
        private fun connect(webSocket: WebSocket) {
            ssh.connect(sshAddress)
            thread(isDaemon = true, name = "ws-ssh-relay") {
                val buffer = ByteArray(16 * 1024)
                try {
                    while (true) {
                        val n = ssh.getInputStream().read(buffer)
                        if (n < 0) break
                        webSocket.send((codec?.toClient(buffer, n) ?: buffer.copyOf(n)).toByteString())
                    }
                } catch (e: IOException) {
                    // closed by the client's side
                }
                webSocket.close(1000, null)
            }
        }
    }
}
