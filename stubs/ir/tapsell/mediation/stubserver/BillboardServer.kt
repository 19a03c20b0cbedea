// Stand-in for the in-house ad network's servers (its ad server and its event server), which can't
// be had: one HTTP server on this machine (the JDK's HttpServer on a loopback port). It serves the
// ads its host gives it as JSON, per zone, and the images its host gives it, and keeps the events,
// callback calls and callback reports it receives. Paths are listed in README.md.
package ir.tapsell.mediation.stubserver

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class BillboardServer(private val applicationId: String) : Closeable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val anyAdapter = Moshi.Builder().build().adapter(Any::class.java)
    private val ads = ConcurrentHashMap<String, List<String>>()
    private val images = ConcurrentHashMap<String, ByteArray>()

    /** The network's config answered to the app. */
    val config: MutableMap<String, Any?> = ConcurrentHashMap()

    /** Each event posted to api/v1/events, as parsed JSON. */
    val events: MutableList<Map<*, *>> = CopyOnWriteArrayList()

    /** The path of each callback URL the app called. */
    val callbackCalls: MutableList<String> = CopyOnWriteArrayList()

    /** Each callback report posted to api/v1/callback-reports, as parsed JSON. */
    val callbackReports: MutableList<Map<*, *>> = CopyOnWriteArrayList()

    fun start(): BillboardServer = apply {
        server.createContext("/") { exchange -> exchange.use { respond(it, dispatch(it)) } }
        server.start()
    }

    /** The base URL the app is pointed at, for ads and for events. */
    val baseUrl: String get() = "http://${server.address.address.hostAddress}:${server.address.port}/"

    /** Serves these ads (JSON objects as text) to the zone's requests, in order. */
    fun setAds(zoneId: String, vararg adJson: String) {
        ads[zoneId] = adJson.toList()
    }

    /** Serves the image at images/name; its URL is returned. */
    fun putImage(name: String, bytes: ByteArray): String {
        images[name] = bytes
        return baseUrl + "images/" + name
    }

    private fun dispatch(exchange: HttpExchange): Pair<Int, Any> {
        val path = exchange.requestURI.path
        val method = exchange.requestMethod
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        return when {
            method == "GET" && path.startsWith("/images/") ->
                images[path.removePrefix("/images/")]?.let { 200 to it } ?: (404 to mapOf("message" to "No image"))
            method == "GET" && path.startsWith("/callback/") -> {
                callbackCalls += path
                200 to emptyMap<String, Any>()
            }
            method == "GET" && path == "/api/v1/config/$applicationId" -> 200 to config.toMap()
            method == "POST" && (path == "/api/v1/ad" || path == "/api/v1/ads") -> {
                val request = anyAdapter.fromJson(body) as Map<*, *>
                if (request["applicationId"] != applicationId) return 401 to mapOf("message" to "Unknown application")
                val zoneId = (request["request"] as Map<*, *>)["zoneId"]
                val zoneAds = ads[zoneId].orEmpty()
                if (path == "/api/v1/ad") {
                    zoneAds.firstOrNull()?.let { 200 to Json(it) } ?: (404 to mapOf("message" to "No ad"))
                } else {
                    val count = exchange.requestURI.query?.substringAfter("count=")?.toIntOrNull() ?: 1
                    200 to Json(zoneAds.take(count).joinToString(",", "[", "]"))
                }
            }
            method == "POST" && path == "/api/v1/events" -> {
                (anyAdapter.fromJson(body) as List<*>).forEach { events += it as Map<*, *> }
                200 to emptyMap<String, Any>()
            }
            method == "POST" && path == "/api/v1/callback-reports" -> {
                (anyAdapter.fromJson(body) as List<*>).forEach { callbackReports += it as Map<*, *> }
                200 to emptyMap<String, Any>()
            }
            else -> 404 to mapOf("message" to "Not found")
        }
    }

    /** JSON text answered as it is. */
    private class Json(val text: String)

    private fun respond(exchange: HttpExchange, answer: Pair<Int, Any>) {
        val (code, value) = answer
        val bytes = when (value) {
            is ByteArray -> value
            is Json -> value.text.toByteArray()
            else -> anyAdapter.toJson(value).toByteArray()
        }
        exchange.responseHeaders.set("Content-Type", if (value is ByteArray) "image/png" else "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    override fun close() = server.stop(0)
}
