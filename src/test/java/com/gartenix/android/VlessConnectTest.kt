package com.gartenix.android

import android.content.Context
import app.util2.EdgeTlsPinner
import com.gartenix.android.example.DartSide
import com.gartenix.android.example.DartSide.Reply
import com.gartenix.android.example.ShadowVpnBuilder
import com.gartenix.android.vless.stubserver.VlessServer
import java.io.DataInputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID
import okhttp3.tls.HeldCertificate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import talsara.Talsara
import tlspin.PinMismatchException

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowVpnBuilder::class])
class VlessConnectTest {
    companion object {
        const val USER = "2f0c7a4e-8b1d-4c39-9e57-a1b2c3d4e5f6"
        const val TOKEN = "token-1"

        /** The port the direct IP tunnel always dials. */
        const val DIRECT_PORT = 8443
    }

    private val dart = DartSide.start().apply { answerConnectivityCheck() }
    private val servers = mutableListOf<VlessServer>()

    @After
    fun close() {
        dart.close()
        servers.forEach { it.close() }
        // The service frees the mimicry proxy's port as it stops; the next test's Xray wants it.
        repeat(200) {
            val free = runCatching {
                ServerSocket().use { it.reuseAddress = true; it.bind(InetSocketAddress(InetAddress.getLoopbackAddress(), 10086)) }
            }.isSuccess
            if (free) return
            Thread.sleep(50)
        }
    }

    private fun server(port: Int = 0) = VlessServer(USER, TOKEN, port).start().also { servers += it }

    private fun config(vararg extra: Pair<String, Any?>) = hashMapOf<String, Any?>(
        "serverEndpoint" to "127.0.0.1", "vlessUuid" to USER, "authToken" to TOKEN,
        "certSpkiSha256" to VlessServer.CERT_PIN, "mimicryProfile" to "teams",
    ).apply { putAll(extra) }

    private fun vlessEvent(state: String) = dart.awaitReceived(30_000) {
        it.channel == MainActivity.VLESS_EVENTS && (it.value as Map<*, *>)["state"] == state
    }

    @Test
    fun theDirectTunnelCarriesTheSessionUntilDisconnect() {
        val server = server(DIRECT_PORT)
        assertEquals(Reply("success", true), dart.call("vpn", "connectVless", config()))
        assertNotNull(vlessEvent("connected"))
        val request = server.requests.single()
        assertEquals(200, request.status)
        assertEquals(USER, request.headers["x-vless-uuid"])
        assertEquals("true", request.headers["x-ip-mode"])
        assertEquals("GarteNix VLESS", ShadowVpnBuilder.established.single().session)

        assertEquals(Reply("success", true), dart.call("vpn", "disconnectVless"))
        dart.runUntil { dart.service(GarteNixService::class.java) == null }
        assertNull(GarteNixService.serviceInstance)
        dart.runUntil { server.tunnelsEnded.get() == 1 }
        assertEquals(1, server.tunnelsEnded.get())
    }

    @Test
    fun whenTheDirectTunnelCantBeHadXrayCarriesTheSessionThroughTheMimicryProxy() {
        val server = server()
        assertEquals(Reply("success", true), dart.call("vpn", "connectVless", config("tunnelPort" to server.port)))
        assertNotNull(vlessEvent("connected"))
        assertEquals("ExampleNet VLESS", ShadowVpnBuilder.established.single().session)

        // What Xray sends the local proxy for an app's connection: a VLESS request, then its data.
        val target = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        Thread { target.accept().use { it.getInputStream().copyTo(it.getOutputStream()) } }.start()
        Socket(InetAddress.getLoopbackAddress(), 10086).use { xray ->
            xray.getOutputStream().write(vlessRequest(USER, target.localPort) + "ping".toByteArray())
            val answer = ByteArray(6).also { DataInputStream(xray.getInputStream()).readFully(it) }
            assertEquals("\u0000\u0000ping", String(answer))
        }
        target.close()
        val tunnel = server.requests.single()
        assertEquals(USER, tunnel.headers["x-vless-uuid"])
        assertEquals("teams", tunnel.headers["x-protocol"])
        assertEquals(VlessServer.VlessRequest(USER, 1, "127.0.0.1", target.localPort), server.vlessRequests.single())
    }

    @Test
    fun whenXrayCantStartEitherTalsaRaCarriesTheSession() {
        val server = server()
        // Another app holds the port of Xray's local mimicry proxy.
        ServerSocket(10086, 1, InetAddress.getLoopbackAddress()).use {
            assertEquals(Reply("success", true), dart.call("vpn", "connectVless", config("tunnelPort" to server.port)))
            assertNotNull(vlessEvent("connected"))
        }
        assertEquals("Example Tunnel VLESS (Pure Go)", ShadowVpnBuilder.established.single().session)
        assertEquals(Talsara.StateConnected, Talsara.getState())

        assertEquals(Reply("success", true), dart.call("vpn", "disconnectVless"))
        dart.runUntil { dart.service(GarteNixService::class.java) == null }
        assertEquals(Talsara.StateDisconnected, Talsara.getState())
    }

    @Test
    fun aConfigWithABadUuidEndsInAnErrorEventOnceEveryWayRefusedIt() {
        val server = server(DIRECT_PORT)
        val bad = "zzzzzzzz-zzzz-zzzz-zzzz-zzzzzzzzzzzz"
        dart.call("vpn", "connectVless", config("vlessUuid" to bad, "tunnelPort" to server.port))
        val error = vlessEvent("error")!!.value as Map<*, *>
        assertEquals(
            "Failed to establish VLESS tcp connection: direct tunnel: not established; " +
                "Xray: invalid user id in the share URL; TalsaRa: not established",
            error["error"],
        )
        assertEquals(403, server.requests.single().status)
        dart.runUntil { dart.service(GarteNixService::class.java) == null }
        assertNull(GarteNixService.serviceInstance)
    }

    @Test
    fun aWayThatDoesntCarryTheConnectivityCheckGivesWayToTheNext() {
        server(DIRECT_PORT)
        RuntimeEnvironment.getApplication().getSharedPreferences("vpn_settings", Context.MODE_PRIVATE).edit()
            .putString("connectivity_check_url", "http://127.0.0.1:1/generate_204").commit()
        dart.call("vpn", "connectVless", config())
        val error = vlessEvent("error")!!.value as Map<*, *>
        assertEquals(
            "Failed to establish VLESS tcp connection: direct tunnel: no connectivity through it; " +
                "Xray: no connectivity through it; TalsaRa: no connectivity through it",
            error["error"],
        )
        assertEquals(
            listOf("GarteNix VLESS", "ExampleNet VLESS", "Example Tunnel VLESS (Pure Go)"),
            ShadowVpnBuilder.established.map { it.session },
        )
    }

    @Test
    fun aServerWhoseKeyIsNotThePinnedOneGetsNoTunnelRequest() {
        val server = server(DIRECT_PORT)
        val otherPin = "AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA="
        dart.call("vpn", "connectVless", config("certSpkiSha256" to otherPin, "tunnelPort" to server.port))
        // The direct tunnel fails its handshake, so Xray carries the session ...
        assertNotNull(vlessEvent("connected"))
        assertEquals("ExampleNet VLESS", ShadowVpnBuilder.established.single().session)
        // ... and its mimicry proxy refuses the server too: what Xray sends goes nowhere.
        Socket(InetAddress.getLoopbackAddress(), 10086).use { xray ->
            xray.getOutputStream().write(vlessRequest(USER, DIRECT_PORT))
            assertEquals(-1, xray.getInputStream().read())
        }
        assertEquals(emptyList<VlessServer.TunnelRequest>(), server.requests)
    }

    @Test
    fun vlessManagerWantsAnAuthTokenBeforeItStartsTheService() {
        val reply = dart.call("vpn", "connectVless", config().apply { remove("authToken") })
        assertEquals(Reply("success", false), reply)
        assertNotNull(dart.awaitReceived {
            it.value == mapOf("state" to "disconnected", "error" to "VLESS start failed: Missing authToken")
        })
        assertNull(dart.service(GarteNixService::class.java))
    }

    @Test
    fun theEdgePreflightHoldsTheLeafKeyToItsPin() {
        val edge = server(443)
        val digest = EdgeTlsPinner.fetchChainDigest("127.0.0.1", "localhost", VlessServer.CERT_PIN, null)
        val leaf = HeldCertificate.decode(VlessServer.CERTIFICATE_PEM).certificate.encoded
        assertEquals(Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(leaf)), digest)
        val mismatch = assertThrows(PinMismatchException::class.java) {
            EdgeTlsPinner.fetchChainDigest("127.0.0.1", "localhost", "AAAA", null)
        }
        assertEquals(VlessServer.CERT_PIN, mismatch.got)
        assertEquals(emptyList<VlessServer.TunnelRequest>(), edge.requests)
    }

    /** A VLESS request (version 0, no add-ons, TCP) for 127.0.0.1:port. */
    private fun vlessRequest(user: String, port: Int): ByteArray {
        val id = UUID.fromString(user)
        return ByteBuffer.allocate(26).put(0).putLong(id.mostSignificantBits).putLong(id.leastSignificantBits)
            .put(0).put(1).putShort(port.toShort()).put(1).put(byteArrayOf(127, 0, 0, 1)).array()
    }
}
