package ir.tapsell.mediation

import com.gartenix.android.example.DartSide
import io.flutter.plugin.common.MethodChannel
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.core.internal.TapsellInternals
import ir.tapsell.mediation.di.MediatorComponent
import ir.tapsell.sdk.TapsellAdService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The mediator's rules, from Dart's calls on its channel to the ads that the local servers serve:
 * the in-house network and the legacy one are both enabled.
 */
@RunWith(RobolectricTestRunner::class)
class MediatorTest {
    private val device = TapsellTestApp().apply {
        enableBillboard()
        enableLegacy()
    }
    private lateinit var dart: DartSide
    private lateinit var mediator: MediatorComponent
    private val nativeAd = File("examples/billboard/native.json").readText()

    @Before
    fun setUp() {
        dart = DartSide.start(device)
        mediator = TapsellInternals.requireComponent(MediatorComponent::class.java)
        device.eventually { mediator.adapterProvider().adaptersByNetwork.keys.containsAll(listOf(AdNetwork.Name.Tapsell, AdNetwork.Name.Legacy)) }
    }

    @After
    fun tearDown() = dart.close()

    private fun serveNativeAds(vararg ids: String) {
        dart.serveAd(ZONE, "NATIVE", nativeAd)
        device.billboard.setAds(ZONE, *ids.map { nativeAd.replace("native-ad-1", it).replace("{{billboard}}", device.billboard.baseUrl) }.toTypedArray())
    }

    private fun success(method: String, arguments: Map<String, Any?>): String {
        val reply = dart.call(CHANNEL, method, arguments)
        assertEquals(reply.toString(), "success", reply.kind)
        return reply.value as String
    }

    /** Shows a native ad of the in-house network and returns the network's ad id that Dart draws. */
    private fun shownNativeAd(adId: String): Any? {
        dart.call(CHANNEL, "showNativeAd", mapOf("adId" to adId), timeoutMs = 0)
        val shown = dart.awaitReceived { it.method == "OnBillboardNativeAdShow" && adId in it.value as String }
        return ((DartSide.parse(shown!!.value as String) as Map<*, *>)["content"] as Map<*, *>)["adId"]
    }

    private fun filledIds() = mediator.showCourier().showHandler.adStateHolder.fillInfos.keys

    @Test
    fun multipleNativeAdsAreAskedOfTheNetworkTogether() {
        serveNativeAds("native-ad-1", "native-ad-2")

        val adId = success("requestMultipleNativeAds", mapOf("zoneId" to ZONE, "maximumCount" to 2))

        assertTrue(dart.runUntil { filledIds().size == 2 })
        val other = filledIds().single { it != adId }
        assertEquals("native-ad-1", shownNativeAd(adId))
        assertEquals("native-ad-2", shownNativeAd(other))
    }

    // Rules and error paths

    @Test
    fun twoRequestsOfOneZoneEachGetTheirOwnAd() {
        serveNativeAds("native-ad-1")

        val first = success("requestNativeAd", mapOf("zoneId" to ZONE))
        val second = success("requestNativeAd", mapOf("zoneId" to ZONE))

        assertNotEquals(first, second)
        assertEquals(setOf(first, second), filledIds())
    }

    @Test
    fun aBurstOfRequestsOfOneZoneIsAskedOnce() {
        serveNativeAds("native-ad-1")
        val replies = CopyOnWriteArrayList<Any?>()
        val result = object : MethodChannel.Result {
            override fun success(result: Any?) { replies += result }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { replies += errorCode }
            override fun notImplemented() { replies += "notImplemented" }
        }

        // Within the debounce time (300 ms), the second call joins the first.
        repeat(2) { dart.activity.flutterEngine.dartExecutor.invoke(CHANNEL, "requestNativeAd", mapOf("zoneId" to ZONE), result) }

        assertTrue(dart.runUntil { replies.isNotEmpty() })
        dart.settle(1000)
        assertEquals(listOf(filledIds().single()), replies)
    }

    @Test
    fun aNetworkThatFailsGivesWayToTheNextOfTheWaterfall() {
        device.billboard.setAds(ZONE)
        device.server.setZone(ZONE, "NATIVE", listOf(
            mapOf("name" to "Tapsell", "zoneId" to ZONE, "timeout" to 5_000),
            mapOf("name" to "Legacy", "zoneId" to "legacy-native", "timeout" to 5_000),
        ))

        val adId = success("requestNativeAd", mapOf("zoneId" to ZONE))

        assertEquals(AdNetwork.Name.Legacy, mediator.showCourier().showHandler.adStateHolder.fillInfos[adId]?.network)
    }

    @Test
    fun anEmptyWaterfallEndsInTheRequestFailedError() {
        device.server.setZone("empty-zone", "BANNER", emptyList())

        val reply = dart.call(CHANNEL, "requestBannerAd", mapOf("zoneId" to "empty-zone", "bannerSize" to 1))

        assertEquals("REQUEST_AD_FAILED", reply.code)
        assertEquals("Ad request failed: No ad network in the waterfall of zone empty-zone", reply.message)
    }

    @Test
    fun anAdShownTwiceSendsTheFailureEvent() {
        dart.serveLegacyAd(ZONE, "INTERSTITIAL", "legacy-interstitial")
        val adId = success("requestInterstitialAd", mapOf("zoneId" to ZONE))
        dart.call(CHANNEL, "showInterstitialAd", mapOf("adId" to adId), timeoutMs = 0)
        assertNotNull(dart.awaitReceived { it.method == "onAdClosed" })
        val impressions = TapsellAdService.impressions.size

        dart.call(CHANNEL, "showInterstitialAd", mapOf("adId" to adId), timeoutMs = 0)

        val failed = dart.awaitReceived { it.channel == CHANNEL && it.method == "onAdFailed" }
        assertEquals(mapOf("adId" to adId, "message" to "The ad has already been shown."), failed?.value)
        assertEquals(impressions, TapsellAdService.impressions.size)
    }

    companion object {
        const val CHANNEL = "ir.tapsell.mediation"
        const val ZONE = "mediated-zone"
    }
}
