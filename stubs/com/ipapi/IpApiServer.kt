// Stand-in for the ip-api.com JSON lookup that ExternalIpLookup asks for the device's external
// address. It runs on this machine and answers, as the service does, with the address that the
// request came from; it knows no ISP or place, so it leaves those fields out.
package com.ipapi

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress

class IpApiServer : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** The lookup URL, to be named by ExternalIpLookup's setting. */
    val url: String get() = "http://127.0.0.1:${server.address.port}/json/"

    init {
        server.createContext("/json/") { exchange ->
            val address = exchange.remoteAddress.address.hostAddress
            val body = """{"status":"success","query":"$address"}""".toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    override fun close() = server.stop(0)
}
