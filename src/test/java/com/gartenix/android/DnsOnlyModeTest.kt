package com.gartenix.android

import android.app.Activity
import com.gartenix.android.example.DartSide
import com.gartenix.android.example.DartSide.Reply
import com.gartenix.android.example.ShadowVpnBuilder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowVpnBuilder::class])
class DnsOnlyModeTest {
    private val dart = DartSide.start()

    @After
    fun close() = dart.close()

    private fun dnsEvent(state: String) = dart.awaitReceived {
        it.channel == MainActivity.DNS_EVENTS && (it.value as Map<*, *>)["state"] == state
    }

    @Test
    fun enableDnsBringsTheServiceUpWithTheAddressesAndDisableDnsTakesItDown() {
        val args = mapOf("primaryDns" to "9.9.9.9", "secondaryDns" to "149.112.112.112", "primaryDnsV6" to "2001:db8:1:2:3:4:5:6")
        assertEquals(Reply("success", true), dart.call("dns", "enableDns", args))
        assertNotNull(dnsEvent("connected"))
        val tun = ShadowVpnBuilder.established.single()
        assertEquals(listOf("9.9.9.9", "149.112.112.112", "2001:db8:1:2:3:4:5:6"), tun.dnsServers)
        assertEquals(emptyList<String>(), tun.routes)
        assertEquals(Reply("success", true), dart.call("dns", "isDnsEnabled"))
        assertEquals(Reply("success", mapOf("enabled" to true)), dart.call("dns", "getDnsConfig"))

        assertEquals(Reply("success", true), dart.call("dns", "disableDns"))
        assertNotNull(dnsEvent("disconnecting"))
        dart.runUntil { dart.service(GarteNixService::class.java) == null }
        assertNull(GarteNixService.serviceInstance)
        assertEquals(Reply("success", false), dart.call("dns", "isDnsEnabled"))
    }

    @Test
    fun enableDnsAsksForVpnConsentFirst() {
        dart.requireVpnConsent(Activity.RESULT_CANCELED)
        assertEquals(
            Reply("error", code = "PERMISSION_DENIED", message = "VPN permission denied"),
            dart.call("dns", "enableDns", mapOf("primaryDns" to "9.9.9.9")),
        )
        assertNull(dart.service(GarteNixService::class.java))

        dart.requireVpnConsent(Activity.RESULT_OK)
        assertEquals(Reply("success", true), dart.call("dns", "enableDns", mapOf("primaryDns" to "9.9.9.9")))
        assertNotNull(dnsEvent("connected"))
        assertEquals(listOf("9.9.9.9"), ShadowVpnBuilder.established.single().dnsServers)
    }

    @Test
    fun aConfigWithoutAUsableDnsServerEndsInAnErrorEvent() {
        dart.call("dns", "enableDns", mapOf("primaryDns" to ""))
        assertNotNull(dart.awaitReceived { it.value == mapOf("state" to "error", "error" to "Missing DNS server") })
        dart.runUntil { dart.service(GarteNixService::class.java) == null }
        assertNull(dart.service(GarteNixService::class.java))

        dart.call("dns", "enableDns", mapOf("primaryDns" to "dns.example"))
        val event = dart.awaitReceived { (it.value as? Map<*, *>)?.get("error").toString().startsWith("DNS-only mode failed") }
        assertNotNull(event)
        assertEquals(emptyList<ShadowVpnBuilder.Tun>(), ShadowVpnBuilder.established)
    }
}
