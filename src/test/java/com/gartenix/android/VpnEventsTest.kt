package com.gartenix.android

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.gartenix.android.example.DartSide
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VpnEventsTest {
    @Test
    fun stateAndErrorBroadcastsReachTheEventChannelOfTheSessionsProtocol() {
        val dart = DartSide.start()
        val broadcasts = LocalBroadcastManager.getInstance(dart.activity)
        val channels = mapOf(
            "wireguard" to MainActivity.VPN_EVENTS, "ssh" to MainActivity.SSH_EVENTS,
            "vless" to MainActivity.VLESS_EVENTS, "openconnect" to MainActivity.OPENCONNECT_EVENTS,
        )
        for ((type, channel) in channels) {
            dart.activity.activeVpnType = type
            broadcasts.sendBroadcast(Intent(GarteNixService.ACTION_STATE).putExtra("state", "connecting"))
            broadcasts.sendBroadcast(Intent(GarteNixService.ACTION_ERROR).putExtra("error_message", "lost"))
            dart.settle(50)
            val events = dart.received.filter { it.kind == "event" }.map { it.channel to (it.value as Map<*, *>)["state"] }
            assertEquals(listOf(channel to "connecting", channel to "error"), events)
            dart.received.clear()
        }
        dart.close()
    }
}
