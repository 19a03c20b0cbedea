// Stand-in for the ad-mediation SDK's servers, which can't be had: one HTTP server on this
// machine (the JDK's HttpServer on a loopback port) that keeps each app's SDK config, enabled ad
// networks and zone waterfalls as set by its host, hands each device a user id, and keeps the
// reports and Sentry envelopes it receives. Paths are listed in README.md.
package ir.tapsell.mediation.stubserver

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class MediationServer(private val appId: String) : Closeable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val moshi = Moshi.Builder().build()
    private val anyAdapter = moshi.adapter(Any::class.java)
    private val userIds = ConcurrentHashMap<String, String>()
    private val zones = ConcurrentHashMap<String, Map<String, Any?>>()

    /** The SDK config answered to the app. */
    val config: MutableMap<String, Any?> = ConcurrentHashMap()

    /** The ad networks enabled for the app: maps of name, key and timeout (ms). */
    val enabledNetworks: MutableList<Map<String, Any?>> = CopyOnWriteArrayList()

    /** Each report posted to api/v1/report, with the request's headers. */
    val reports: MutableList<Pair<Map<String, String>, Any?>> = CopyOnWriteArrayList()

    /** The body of each Sentry envelope posted to sentry/envelope. */
    val sentryEnvelopes: MutableList<String> = CopyOnWriteArrayList()

    fun start(): MediationServer = apply {
        server.createContext("/") { exchange -> exchange.use { respond(it, dispatch(it)) } }
        server.start()
    }

    /** The base URL the SDK is pointed at. */
    val baseUrl: String get() = "http://${server.address.address.hostAddress}:${server.address.port}/"

    /** The URL the config's sentryUrl names to send Sentry envelopes here. */
    val sentryUrl: String get() = baseUrl + "sentry/envelope"

    /** Sets a zone's waterfall: its ad type (an AdType name) and networks (name, zoneId, timeout). */
    fun setZone(zoneId: String, type: String, networks: List<Map<String, Any?>>) {
        zones[zoneId] = mapOf("waterfallId" to UUID.randomUUID().toString(), "type" to type, "waterfall" to networks)
    }

    private fun dispatch(exchange: HttpExchange): Pair<Int, Any> {
        val path = exchange.requestURI.path
        val method = exchange.requestMethod
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        if (path == "/sentry/envelope") {
            sentryEnvelopes += body
            return 200 to emptyMap<String, Any>()
        }
        if (exchange.requestHeaders.getFirst("app-id") != appId) return 401 to mapOf("message" to "Unknown application")
        return when {
            method == "GET" && path == "/api/v1/sdk/config" -> 200 to config.toMap()
            method == "POST" && path == "/api/v1/sdk/user-id" -> 200 to mapOf("userId" to userIdOf(body))
            method == "GET" && path == "/api/v1/ad-network-app/enabled" -> 200 to mapOf("adNetworks" to enabledNetworks.toList())
            method == "POST" && path == "/api/v1/waterfall/default" -> 200 to zones.toMap()
            method == "POST" && path.startsWith("/api/v1/waterfall/zone/") ->
                zones[path.removePrefix("/api/v1/waterfall/zone/")]?.let { 200 to it } ?: (404 to mapOf("message" to "Unknown zone"))
            method == "POST" && path == "/api/v1/report" -> {
                reports += exchange.requestHeaders.mapValues { it.value.joinToString() } to anyAdapter.fromJson(body)
                200 to emptyMap<String, Any>()
            }
            else -> 404 to mapOf("message" to "Not found")
        }
    }

    /** One user id per device (its android id), made on the device's first request. */
    private fun userIdOf(body: String): String {
        val request = anyAdapter.fromJson(body) as? Map<*, *>
        val device = (request?.get("deviceInfo") as? Map<*, *>)?.get("androidId") as? String ?: UUID.randomUUID().toString()
        return userIds.getOrPut(device) { UUID.randomUUID().toString() }
    }

    private fun respond(exchange: HttpExchange, answer: Pair<Int, Any>) {
        val bytes = anyAdapter.toJson(answer.second).toByteArray()
        exchange.responseHeaders.set("Content-Type", "application/json")
        exchange.sendResponseHeaders(answer.first, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    override fun close() = server.stop(0)
}
