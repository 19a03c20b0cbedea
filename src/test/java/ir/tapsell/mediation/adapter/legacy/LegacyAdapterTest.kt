package ir.tapsell.mediation.adapter.legacy

import com.gartenix.android.example.DartSide
import ir.tapsell.mediation.TapsellTestApp
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.core.internal.TapsellInternals
import ir.tapsell.mediation.di.MediatorComponent
import ir.tapsell.sdk.TapsellAdService
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/**
 * The legacy network's adapter, from the start: the SDK starts with a server whose waterfalls name
 * the legacy network, the app boots, and Dart asks for ads on the mediator's channel and reports
 * what it draws on the legacy channel.
 */
@RunWith(RobolectricTestRunner::class)
class LegacyAdapterTest {
    private val device = TapsellTestApp()
    private lateinit var dart: DartSide

    @Before
    fun setUp() {
        device.enableLegacy()
        dart = DartSide.start(device)
        val mediator = TapsellInternals.requireComponent(MediatorComponent::class.java)
        device.eventually { AdNetwork.Name.Legacy in mediator.adapterProvider().adaptersByNetwork }
        dart.serveLegacyAd(NATIVE_ZONE, "NATIVE", "legacy-native")
        dart.serveLegacyAd(INTERSTITIAL_ZONE, "INTERSTITIAL", "legacy-interstitial")
    }

    @After
    fun tearDown() {
        dart.close()
    }

    private fun request(method: String, zoneId: String): String {
        val reply = dart.call(MEDIATOR, method, mapOf("zoneId" to zoneId))
        assertEquals(reply.toString(), "success", reply.kind)
        return reply.value as String
    }

    /** Requests and shows a native ad; returns its ad id and the content Dart received. */
    private fun showNative(): Pair<String, JSONObject> {
        val adId = request("requestNativeAd", NATIVE_ZONE)
        dart.call(MEDIATOR, "showNativeAd", mapOf("adId" to adId), timeoutMs = 0)
        val shown = dart.awaitReceived { it.channel == LEGACY && it.method == "onLegacyNativeAdShow" }
        assertNotNull("no onLegacyNativeAdShow", shown)
        val info = JSONObject(shown!!.value as String)
        assertEquals(adId, info.getString("requestId"))
        return adId to info.getJSONObject("content")
    }

    private fun toDart(method: String, adId: String) =
        dart.awaitReceived { it.channel == MEDIATOR && it.method == method && (it.value as? Map<*, *>)?.get("adId") == adId }

    @Test
    fun aNativeAdIsFilledAndItsContentShownToDart() {
        val (_, content) = showNative()

        assertEquals("Ad of zone legacy-native", content.getString("title"))
        assertEquals("Open", content.getString("callToActionText"))
        assertTrue(("legacy-native" to content.getString("adId")) in TapsellAdService.impressions)
    }

    @Test
    fun dartsImpressionOfANativeAdReachesTheMediator() {
        val (adId, _) = showNative()

        dart.call(LEGACY, "onNativeAdImpression", mapOf("requestId" to adId), timeoutMs = 0)

        assertNotNull(toDart("onAdImpression", adId))
    }

    @Test
    fun dartsClickOnANativeAdReachesTheLegacySdk() {
        val (adId, content) = showNative()

        dart.call(LEGACY, "onNativeAdClick", mapOf("requestId" to adId), timeoutMs = 0)

        assertNotNull(toDart("onAdClicked", adId))
        assertTrue(dart.runUntil { ("legacy-native" to content.getString("adId")) in TapsellAdService.clicks })
    }

    @Test
    fun destroyingANativeAdTellsDart() {
        val (adId, _) = showNative()

        dart.call(MEDIATOR, "destroyNativeAd", mapOf("adId" to adId), timeoutMs = 0)

        assertNotNull(dart.awaitReceived { it.channel == LEGACY && it.method == "onLegacyNativeAdDestroy" && it.value == adId })
    }

    @Test
    fun anInterstitialAdIsFilledAndShown() {
        val adId = request("requestInterstitialAd", INTERSTITIAL_ZONE)

        dart.call(MEDIATOR, "showInterstitialAd", mapOf("adId" to adId), timeoutMs = 0)

        assertNotNull(toDart("onAdImpression", adId))
        assertEquals(0, (toDart("onAdClosed", adId)!!.value as Map<*, *>)["completionState"])
        assertTrue(TapsellAdService.impressions.any { it.first == "legacy-interstitial" })
    }

    @Test
    fun callsForRequestsTheAdapterDoesNotKnow() {
        val (adId, _) = showNative()
        val clicks = TapsellAdService.clicks.size

        // Without a request id the call is refused.
        val missing = dart.call(LEGACY, "onNativeAdImpression", emptyMap<String, Any>())
        assertEquals("INVALID_ARGUMENT", missing.code)
        assertEquals("A required argument is missing: requestId", missing.message)

        // An impression of an unknown request is dropped; a click of one fails once the mediator heard it.
        dart.call(LEGACY, "onNativeAdImpression", mapOf("requestId" to "unknown"), timeoutMs = 0)
        dart.call(LEGACY, "onNativeAdClick", mapOf("requestId" to "unknown"), timeoutMs = 0)
        dart.call(LEGACY, "onNativeAdImpression", mapOf("requestId" to adId), timeoutMs = 0)
        assertNotNull(toDart("onAdImpression", adId))
        assertTrue(dart.runUntil {
            ShadowLog.getLogsForTag("Tapsell").any { "AdNotFoundException: Legacy NATIVE ad SHOW was requested, but no ad was found with the provided id: unknown." in it.msg }
        })
        dart.settle()
        assertEquals(1, dart.received.count { it.method == "onAdImpression" })
        assertEquals(clicks, TapsellAdService.clicks.size)
    }

    @Test
    fun aRequestTheLegacySdkRefusesFailsWhenNoOtherNetworkIsLeft() {
        dart.serveLegacyAd("blank-zone", "NATIVE", "")

        val reply = dart.call(MEDIATOR, "requestNativeAd", mapOf("zoneId" to "blank-zone"))

        assertEquals("REQUEST_AD_FAILED", reply.code)
        assertTrue(reply.message, reply.message!!.endsWith("(Legacy: No zone id was given)"))
    }

    companion object {
        const val MEDIATOR = "ir.tapsell.mediation"
        const val LEGACY = "ir.tapsell.mediation/legacy"
        const val NATIVE_ZONE = "native-zone"
        const val INTERSTITIAL_ZONE = "interstitial-zone"
    }
}
