package com.gartenix.android

import android.app.Activity
import android.content.Context
import com.gartenix.android.example.DartSide
import com.gartenix.android.example.DartSide.Reply
import com.gartenix.android.example.ShadowVpnBuilder
import com.gartenix.android.example.WireGuardServers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowVpnBuilder::class])
class WireGuardConnectTest {
    private val servers = WireGuardServers()
    private val dart = DartSide.start()

    @After
    fun close() {
        dart.close()
        servers.close()
    }

    private fun vpnEvent(match: (Map<*, *>) -> Boolean) = dart.awaitReceived(20_000) {
        it.channel == MainActivity.VPN_EVENTS && match(it.value as Map<*, *>)
    }

    private fun error(message: String) = vpnEvent { it["state"] == "error" && it["error"] == message }

    private fun connect(config: Map<String, Any?>) {
        assertEquals(Reply("success", true), dart.call("vpn", "connect", config))
        assertNotNull(vpnEvent { it["state"] == "connected" })
    }

    @Test
    fun connectBringsUpTheHttpsTunnelAndTheIsolatedTunnelAndStatisticsReportItsCounters() {
        connect(servers.config())
        assertEquals(1, servers.tunnel.tunnelsOpened.get())
        val tun = ShadowVpnBuilder.established.single()
        assertEquals(listOf("1.1.1.1", "1.0.0.1"), tun.dnsServers)
        assertEquals(listOf("0.0.0.0/0"), tun.routes)
        assertEquals(1, WireGuardIsolatedService.activeHandles.size)
        // One handshake initiation (148 bytes) went through the tunnel and its response (92) came back.
        assertEquals(1, servers.tunnel.datagramsReceived.get())
        assertEquals(
            Reply("success", mapOf("bytesSent" to 148L, "bytesReceived" to 92L, "state" to "connected")),
            dart.call("vpn", "getStatistics"),
        )
    }

    @Test
    fun theConnectLooksUpThePublicAddressAtTheServicesThatTheSettingNamesAndGetOwnIpAnswersIt() {
        dart.activity.getSharedPreferences("vpn_settings", Context.MODE_PRIVATE).edit()
            .putString("own_ip_services", servers.ownIpService).commit()
        connect(servers.config())
        assertEquals(setOf(WireGuardServers.PUBLIC_ADDRESS), GarteNixService.serviceInstance!!.ownIpCache!!.addresses)
        assertEquals(Reply("success", listOf(WireGuardServers.PUBLIC_ADDRESS)), dart.call("vpn", "getOwnIp"))
    }

    @Test
    fun disconnectStopsTheTunnelInTheIsolatedServiceAndTheService() {
        connect(servers.config())
        assertEquals(Reply("success", true), dart.call("vpn", "disconnect"))
        assertNotNull(vpnEvent { it["state"] == "disconnected" })
        dart.runUntil { dart.service(GarteNixService::class.java) == null }
        assertEquals(null, GarteNixService.serviceInstance)
        assertTrue(WireGuardIsolatedService.activeHandles.isEmpty())
        assertEquals(Reply("success", mapOf("bytesSent" to 0L, "bytesReceived" to 0L)), dart.call("vpn", "getStatistics"))
    }

    @Test
    fun aConfigWithoutAPrivateKeyEndsInAnErrorEvent() {
        assertEquals(Reply("success", true), dart.call("vpn", "connect", servers.config() - "privateKey"))
        assertNotNull(error("Missing private key"))
        assertEquals(0, servers.tunnel.tunnelsOpened.get())
        assertEquals(emptyList<ShadowVpnBuilder.Tun>(), ShadowVpnBuilder.established)
    }

    @Test
    fun connectThroughTheCdnRelaysWireGuardOverTheWebSocketAndItsLossEndsTheSession() {
        connect(servers.cdnConfig())
        assertEquals(0, servers.tunnel.tunnelsOpened.get())
        assertEquals(1, servers.cdn.datagramsReceived.get())
        servers.cdn.close()
        assertNotNull(error("WireGuard CDN tunnel connection lost"))
        assertNotNull(vpnEvent { it["state"] == "disconnected" })
        dart.runUntil { WireGuardIsolatedService.activeHandles.isEmpty() }
        assertTrue(WireGuardIsolatedService.activeHandles.isEmpty())
    }

    @Test
    fun aConnectWithoutVpnConsentIsRefused() {
        dart.requireVpnConsent(Activity.RESULT_CANCELED)
        assertEquals(
            Reply("error", code = "PERMISSION_DENIED", message = "VPN permission denied"),
            dart.call("vpn", "connect", servers.config()),
        )
        assertNull(dart.service(GarteNixService::class.java))
    }

    @Test
    fun aTunnelServerWhoseCertificateMissesThePinIsNotUsed() {
        dart.call("vpn", "connect", servers.config() + ("certSpkiSha256" to WireGuardServers.key(4)))
        assertNotNull(error("Failed to establish secure tunnel"))
        assertEquals(0, servers.tunnel.tunnelsOpened.get())
    }

    @Test
    fun aTunnelWithoutConnectivityFailsTheAttempt() {
        servers.checkCode = 503
        dart.call("vpn", "connect", servers.config())
        assertNotNull(error("Internet connectivity test failed"))
        dart.runUntil { WireGuardIsolatedService.activeHandles.isEmpty() }
        assertTrue(WireGuardIsolatedService.activeHandles.isEmpty())
    }

    @Test
    fun aTunnelWithoutConnectivityUnderTheKillSwitchIsStoppedBehindTheBlock() {
        dart.call("vpn", "setKillSwitchEnabled", mapOf("enabled" to true))
        servers.checkCode = 503
        dart.call("vpn", "connect", servers.config())
        assertNotNull(error("Internet connectivity test failed"))
        dart.runUntil { WireGuardIsolatedService.activeHandles.isEmpty() }
        assertTrue(WireGuardIsolatedService.activeHandles.isEmpty())
        assertEquals(Reply("success", true), dart.call("vpn", "isKillSwitchActive"))
    }
}
