package com.gartenix.android

import android.app.Activity
import app.vpn2.stubserver.OrbConnectServer
import com.gartenix.android.example.DartSide
import com.gartenix.android.example.DartSide.Reply
import com.gartenix.android.example.ShadowVpnBuilder
import java.nio.ByteBuffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** smartConnect, connectWithConfig and selectProtocol on the VPN channel, and the statistics of the session they start. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowVpnBuilder::class])
class ConnectionManagerTest {
    private val server = OrbConnectServer(setOf("orb-token"))
    private val dart = DartSide.start().apply { answerConnectivityCheck() }

    @After
    fun close() {
        dart.close()
        server.close()
    }

    private val openConnectConfig = mapOf(
        "serverAddr" to "127.0.0.1", "serverPort" to server.port, "authToken" to "orb-token",
        "certSpkiSha256" to server.pin, "allocatedIPv4" to "10.10.0.7/32", "dns" to listOf("10.10.0.1"),
    )

    private fun event(channel: String, vararg entries: Pair<String, Any?>) = dart.awaitReceived(20_000) { message ->
        message.channel == channel && entries.all { (key, value) -> (message.value as Map<*, *>)[key] == value }
    }

    @Test
    fun connectWithConfigStartsTheNamedProtocolAndStatisticsCountItsPackets() {
        val args = mapOf("name" to "Orb", "address" to "127.0.0.1", "type" to "openconnect", "config" to openConnectConfig)
        assertEquals(Reply("success", true), dart.call("vpn", "connectWithConfig", args))
        assertNotNull(event(MainActivity.VPN_EVENTS, "state" to "connecting", "progress" to "Connecting to Orb (127.0.0.1)"))
        assertNotNull(event(MainActivity.OPENCONNECT_EVENTS, "state" to "connected"))
        assertEquals(1, server.openSessions)

        // An ICMP echo request written where the system routes it into the tunnel: 31 bytes go to the server.
        val packet = ByteBuffer.allocate(31).put(0x45).put(0).putShort(31).putInt(0).put(64).put(1).putShort(0)
            .put(byteArrayOf(10, 10, 0, 7)).put(byteArrayOf(10, 10, 0, 1)).put(8).put(0).putShort(0).putInt(1)
            .put("abc".toByteArray()).array()
        ShadowVpnBuilder.interfaces.last().peer.write(ByteBuffer.wrap(packet))
        assertTrue(dart.runUntil { server.packets.isNotEmpty() })
        val stats = dart.call("vpn", "getStatistics").value as Map<*, *>
        assertEquals("connected", stats["state"])
        assertTrue(stats["bytesSent"] as Long >= 31)
    }

    @Test
    fun smartConnectUsesTheProtocolSelectedForTheHost() {
        assertEquals(Reply("success", "openconnect"), dart.call("vpn", "selectProtocol", mapOf("protocol" to "OpenConnect", "host" to "orb.test")))
        val args = mapOf("hostname" to "orb.test", "config" to openConnectConfig)
        assertEquals(Reply("success", true), dart.call("vpn", "smartConnect", args))
        assertNotNull(event(MainActivity.OPENCONNECT_EVENTS, "state" to "connected"))
        assertEquals("openconnect", GarteNixService.serviceInstance?.currentVpnType)
    }

    @Test
    fun anUnknownProtocolIsAnErrorAndARefusedConsentAnswersFalse() {
        val invalid = dart.call("vpn", "selectProtocol", mapOf("protocol" to "pptp"))
        assertEquals(Reply("error", code = "INVALID_PROTOCOL", message = "Invalid protocol type: pptp"), invalid)
        val unsupported = dart.call("vpn", "connectWithConfig", mapOf("name" to "Orb", "type" to "pptp"))
        assertEquals(Reply("error", code = "CONNECT_ERROR", message = "Unsupported VPN type: pptp"), unsupported)
        assertNotNull(event(MainActivity.VPN_EVENTS, "state" to "error", "error" to "Unsupported VPN type: pptp"))

        dart.requireVpnConsent(Activity.RESULT_CANCELED)
        val refused = dart.call("vpn", "smartConnect", mapOf("hostname" to "orb.test", "protocol" to "openconnect"))
        assertEquals(Reply("success", false), refused)
        assertNotNull(event(MainActivity.VPN_EVENTS, "state" to "disconnected"))
        assertEquals(null, dart.service(GarteNixService::class.java))
    }
}
