// Stand-in for Cloudflare's speed test server, which SpeedTestRunner times. It runs on this
// machine: GET /__down?bytes=N sends N random bytes, POST /__up reads the whole body and answers
// 200.
package com.cloudflare.speed

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Random

class SpeedTestServer : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** The server's base URL, to be named by SpeedTestRunner's setting. */
    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/__down") { exchange ->
            val bytes = Regex("bytes=(\\d+)").find(exchange.requestURI.rawQuery ?: "")?.groupValues?.get(1)?.toLong() ?: 0L
            exchange.sendResponseHeaders(200, if (bytes == 0L) -1 else bytes)
            exchange.responseBody.use { out ->
                val chunk = ByteArray(64 * 1024).also { Random().nextBytes(it) }
                var left = bytes
                while (left > 0) {
                    val n = minOf(left, chunk.size.toLong()).toInt()
                    out.write(chunk, 0, n)
                    left -= n
                }
            }
        }
        server.createContext("/__up") { exchange ->
            exchange.requestBody.use { it.readBytes() }
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        server.start()
    }

    override fun close() = server.stop(0)
}
