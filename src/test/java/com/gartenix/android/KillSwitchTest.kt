package com.gartenix.android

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
class KillSwitchTest {
    private val dart = DartSide.start()

    @After
    fun close() = dart.close()

    private fun status() = dart.call("vpn", "getKillSwitchStatus").value as Map<*, *>

    @Test
    fun theKillSwitchArmsHoldsThroughADisconnectAndClears() {
        assertEquals(false, status()["enabled"])
        dart.call("vpn", "setKillSwitchEnabled", mapOf("enabled" to true))
        dart.runUntil { GarteNixService.serviceInstance?.isKillSwitchActive == true }
        assertEquals(Reply("success", true), dart.call("vpn", "isKillSwitchActive"))
        val block = ShadowVpnBuilder.established.single()
        assertEquals(listOf("0.0.0.0/0", "0:0:0:0:0:0:0:0/0"), block.routes)
        assertEquals(listOf(dart.activity.packageName), block.disallowedApps)
        assertEquals(true, status()["enabled"])
        assertEquals(Reply("success", false), dart.call("vpn", "isConnected"))

        // A session's tunnel takes the block's place; when it goes down, the block comes back.
        dart.call("dns", "enableDns", mapOf("primaryDns" to "9.9.9.9"))
        dart.awaitReceived { it.value == mapOf("state" to "connected", "error" to null) }
        assertEquals(Reply("success", false), dart.call("vpn", "isKillSwitchActive"))
        dart.call("dns", "disableDns")
        dart.runUntil { GarteNixService.serviceInstance?.isKillSwitchActive == true }
        assertEquals(Reply("success", true), dart.call("vpn", "isKillSwitchActive"))
        assertNotNull(dart.service(GarteNixService::class.java))

        dart.call("vpn", "setKillSwitchEnabled", mapOf("enabled" to false))
        dart.runUntil { dart.service(GarteNixService::class.java) == null }
        assertNull(dart.service(GarteNixService::class.java))
        assertEquals(Reply("success", false), dart.call("vpn", "isKillSwitchActive"))
        assertEquals(false, status()["enabled"])
    }
}
