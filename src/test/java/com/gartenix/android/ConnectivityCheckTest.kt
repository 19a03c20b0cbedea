package com.gartenix.android

import android.content.Context
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConnectivityCheckTest {
    @Test
    fun connectivityHoldsOnlyWhenTheCheckAnswers204Or200() {
        val server = MockWebServer()
        server.enqueue(MockResponse().setResponseCode(204))
        server.enqueue(MockResponse().setResponseCode(302).setHeader("Location", "http://portal.example/"))
        server.start()
        val service = Robolectric.buildService(GarteNixService::class.java).create().get()
        service.getSharedPreferences("vpn_settings", Context.MODE_PRIVATE).edit()
            .putString("connectivity_check_url", server.url("/generate_204").toString()).commit()
        runBlocking {
            val probes = service.tunnelProbes(0L)
            assertEquals(null, probes.network)
            assertEquals(true, service.testInternetConnectivity(probes.client))
            assertEquals(false, service.testInternetConnectivity(probes.client))
            server.shutdown()
            assertEquals(false, service.testInternetConnectivity(probes.client))
        }
    }
}
