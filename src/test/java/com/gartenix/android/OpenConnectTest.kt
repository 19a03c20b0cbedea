package com.gartenix.android

import app.vpn2.stubserver.CdnEdge
import app.vpn2.stubserver.OrbConnectServer
import com.gartenix.android.example.DartSide
import com.gartenix.android.example.DartSide.Reply
import com.gartenix.android.example.ShadowVpnBuilder
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.nio.ByteBuffer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowVpnBuilder::class])
class OpenConnectTest {
    private val server = OrbConnectServer(setOf("orb-token"))
    private var checkStatus = 204
    private val dart = DartSide.start().apply { answerConnectivityCheck { checkStatus } }

    @After
    fun close() {
        dart.close()
        server.close()
    }

    private fun config(vararg entries: Pair<String, Any?>) = mapOf(
        "serverAddr" to "127.0.0.1", "serverPort" to server.port, "authToken" to "orb-token",
        "certSpkiSha256" to server.pin, "username" to "alice", "protocol" to "google",
        "allocatedIPv4" to "10.10.0.7/32", "dns" to listOf("10.10.0.1"),
    ) + entries

    private fun event(vararg entries: Pair<String, Any?>, timeoutMs: Long = 20_000) = dart.awaitReceived(timeoutMs) { message ->
        message.channel == MainActivity.OPENCONNECT_EVENTS &&
            entries.all { (key, value) -> (message.value as Map<*, *>)[key] == value }
    }

    private fun connect(config: Map<String, Any?> = config()) {
        assertEquals(Reply("success", true), dart.call("vpn", "connectOpenConnect", config))
        assertNotNull(event("state" to "connected"))
    }

    private fun serviceStops() = assertTrue(dart.runUntil(20_000) { dart.service(GarteNixService::class.java) == null })

    /** An IPv4 ICMP echo request from the tunnel's address to 10.10.0.1, with its payload. */
    private fun echoRequest(payload: String): ByteArray {
        val data = payload.toByteArray()
        return ByteBuffer.allocate(28 + data.size).put(0x45).put(0).putShort((28 + data.size).toShort())
            .putInt(0).put(64).put(1).putShort(0).put(byteArrayOf(10, 10, 0, 7)).put(byteArrayOf(10, 10, 0, 1))
            .put(8).put(0).putShort(0).putShort(1).putShort(1).put(data).array()
    }

    /** Writes packet where the system routes it into the tunnel. */
    private fun send(packet: ByteArray) = ShadowVpnBuilder.interfaces.last().peer.write(ByteBuffer.wrap(packet))

    /** Sends packet and reads what comes back. */
    private fun roundTrip(packet: ByteArray): ByteArray {
        val peer = ShadowVpnBuilder.interfaces.last().peer
        send(packet)
        val answer = ByteBuffer.allocate(65535)
        peer.read(answer)
        return answer.array().copyOf(answer.position())
    }

    @Test
    fun connectSendsTheTunnelRequestBringsUpTheInterfaceAndTellsDartConnected() {
        connect()
        val request = server.requests.single()
        assertEquals("POST /orbconnect/tunnel HTTP/1.1", request.requestLine)
        assertEquals("Bearer orb-token", request.headers["authorization"])
        assertEquals("alice", request.headers["x-openconnect-username"])
        assertEquals("gl-java/1.0", request.headers["x-goog-api-client"])
        assertEquals(1, server.openSessions)
        val tun = ShadowVpnBuilder.established.single()
        assertEquals(listOf("0.0.0.0/0"), tun.routes)
        assertEquals(listOf("10.10.0.1"), tun.dnsServers)
        assertEquals(Reply("success", true), dart.call("vpn", "isConnected"))
    }

    @Test
    fun heartbeatsReachTheServerWhileConnected() {
        connect()
        assertTrue(dart.runUntil(20_000) { server.heartbeats.get() > 0 })
    }

    @Test
    fun packetsWrittenToTheTunnelReachTheServerAndItsAnswerComesBack() {
        connect()
        val request = echoRequest("ping through the tunnel")
        val reply = roundTrip(request)
        assertArrayEquals(request, server.packets.single())
        assertEquals(0.toByte(), reply[20])
        assertArrayEquals(request.copyOfRange(16, 20), reply.copyOfRange(12, 16))
        assertArrayEquals(request.copyOfRange(28, request.size), reply.copyOfRange(28, reply.size))
    }

    @Test
    fun disconnectEndsTheTunnelAndStopsTheService() {
        connect()
        assertEquals(Reply("success", true), dart.call("vpn", "disconnectOpenConnect"))
        assertNotNull(event("state" to "disconnecting"))
        serviceStops()
        assertTrue(dart.runUntil(5_000) { server.openSessions == 0 })
        assertEquals(Reply("success", false), dart.call("vpn", "isConnected"))
    }

    @Test
    fun serverTestTellsWhetherTheServerTakesConnections() {
        val args = mapOf("host" to "127.0.0.1", "port" to server.port)
        assertEquals(Reply("success", true), dart.call("vpn", "testOpenConnectServer", args))
        val closedPort = ServerSocket(0).use { it.localPort }
        assertEquals(Reply("success", false), dart.call("vpn", "testOpenConnectServer", args + ("port" to closedPort)))
    }

    @Test
    fun aConnectThatIsRefusedUntrustedOrUnverifiedEndsInAnErrorEvent() {
        dart.call("vpn", "connectOpenConnect", config("authToken" to "stolen-token"))
        assertNotNull(event("state" to "error", "error" to "Failed to establish OpenConnect connection"))
        assertEquals("Bearer stolen-token", server.requests.single().headers["authorization"])
        serviceStops()

        // A certificate other than the pinned one: the TLS handshake fails before any request.
        OrbConnectServer(setOf("orb-token")).use { impostor ->
            dart.received.clear()
            dart.call("vpn", "connectOpenConnect", config("serverPort" to impostor.port))
            assertNotNull(event("state" to "error", "error" to "Failed to establish OpenConnect connection"))
            assertEquals(emptyList<OrbConnectServer.TunnelRequest>(), impostor.requests)
        }
        serviceStops()
        assertEquals(emptyList<ShadowVpnBuilder.Tun>(), ShadowVpnBuilder.established)

        // The tunnel comes up, but the connectivity check fails twice.
        checkStatus = 503
        dart.received.clear()
        dart.call("vpn", "connectOpenConnect", config())
        assertNotNull(event("state" to "error", "error" to "Internet connectivity test failed"))
        serviceStops()
        assertTrue(dart.runUntil(5_000) { server.openSessions == 0 })

        dart.received.clear()
        dart.call("vpn", "connectOpenConnect", config("serverAddr" to null))
        assertNotNull(event("state" to "error", "error" to "Missing server address"))
    }

    @Test
    fun aTunnelTheServerEndsMidSessionIsReportedAndTornDown() {
        connect()
        server.dropSessions()
        // The packets from the device find the tunnel down once the server's end has reached the app.
        val lost = (1..50).firstNotNullOfOrNull {
            send(echoRequest("after the server went away"))
            event("state" to "error", "error" to "OpenConnect tunnel connection lost", timeoutMs = 400)
        }
        assertNotNull(lost)
        serviceStops()
    }

    @Test
    fun throughACdnTheTunnelRunsOverTheEdgesWebSocketAndItsLossIsReported() {
        CdnEdge(InetSocketAddress(InetAddress.getLoopbackAddress(), server.port), "/orb").use { edge ->
            connect(config(
                "cdnFronting" to true, "cdnHost" to "cdn.orbconnect.test:${edge.port}", "cdnPath" to "/orb",
                "cdnDialIp" to "127.0.0.1", "cdnPinSpki" to edge.pin,
            ))
            assertEquals("Bearer orb-token", server.requests.single().headers["authorization"])
            val request = echoRequest("ping over the cdn")
            assertEquals(0.toByte(), roundTrip(request)[20])
            assertArrayEquals(request, server.packets.single())

            edge.dropConnections()
            assertNotNull(event("state" to "error", "error" to "CDN tunnel connection lost"))
            serviceStops()
        }
    }
}
