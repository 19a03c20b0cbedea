package ir.tapsell.mediation.billboard

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import com.gartenix.android.example.DartSide
import ir.tapsell.mediation.billboard.ad.FullScreenAdActivity
import ir.tapsell.mediation.billboard.internal.ClickListenerRegistry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * The in-house network's ads, from Dart's requests through the mediator to the ad and event
 * servers: the ads are the example's JSON, served by the local stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class BillboardAdsTest {
    private val dart = DartSide.start()
    private val billboard get() = dart.tapsell.billboard

    @Before
    fun serveImages() {
        listOf("logo.png", "poster.png").forEach { billboard.putImage(it, File("examples/billboard/$it").readBytes()) }
    }

    @After
    fun tearDown() = dart.close()

    private fun request(method: String, type: String, ad: String, json: String = File("examples/billboard/$ad.json").readText()): DartSide.Reply {
        dart.serveAd("$ad-zone", type, json)
        return dart.call(CHANNEL, method, mapOf("zoneId" to "$ad-zone", "bannerSize" to 1), 20_000)
    }

    private fun load(method: String, type: String, ad: String): String =
        request(method, type, ad).also { assertEquals(it.toString(), "success", it.kind) }.value as String

    private fun show(method: String, adId: String) = dart.call(CHANNEL, method, mapOf("adId" to adId), 300)

    private fun toDart(method: String) = dart.awaitReceived { it.channel == CHANNEL && it.method == method }

    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    private fun adActivity() = dart.activities.map { it.get() }.filterIsInstance<FullScreenAdActivity>().firstOrNull()

    /** The icon element's view, found by the tag the ad gave it. */
    private fun icon(root: View, tag: String): ImageView = root.findViewById(ClickListenerRegistry.idFor(tag))!!

    private fun eventTypes() = billboard.events.map { it["type"] }

    @Test
    fun aBannerIsDrawnAndReportsItsImpressionAndClickToTheServers() {
        val adId = load("requestBannerAd", "BANNER", "banner")
        show("showBannerAd", adId)

        assertEquals(mapOf("adId" to adId), toDart("onAdImpression")?.value)
        val root = dart.activity.window.decorView
        val logo = icon(root, "logo")
        assertTrue(dart.runUntil { logo.drawable != null })
        dart.click("install")

        assertNotNull(toDart("onAdClicked"))
        assertTrue(dart.runUntil(15_000) { eventTypes().containsAll(listOf("IMPRESSION", "CLICK")) && billboard.callbackCalls.size == 2 })
        assertEquals("install", billboard.events.first { it["type"] == "CLICK" }["elementTag"])
        assertEquals(listOf("/callback/banner-impression", "/callback/banner-click"), billboard.callbackCalls.sorted().reversed())
        assertTrue(dart.runUntil(15_000) { dart.tapsell.server.reports.flatMap { it.second as List<*> }.size == 2 })

        dart.call(CHANNEL, "destroyBannerAd", mapOf("adId" to adId), 300)
        assertTrue(dart.runUntil { !logo.isAttachedToWindow })
    }

    @Test
    fun anInterstitialShowsInItsOwnActivityIsClickedAndClosesOnTheBackButton() {
        val adId = load("requestInterstitialAd", "INTERSTITIAL", "interstitial")
        show("showInterstitialAd", adId)

        assertNotNull(toDart("onAdImpression"))
        val activity = adActivity()!!
        dart.click("install")
        assertEquals(mapOf("adId" to adId), toDart("onAdClicked")?.value)
        // Its back-button element appears with the rest of the page, and dismisses it.
        assertTrue(dart.runUntil { icon(activity.window.decorView, "close").visibility == View.VISIBLE })
        dart.pressBack()

        assertEquals(mapOf("adId" to adId, "completionState" to 2), toDart("onAdClosed")?.value)
        assertTrue(dart.runUntil { adActivity() == null })
        assertTrue(dart.runUntil(15_000) { "CLOSURE" in eventTypes() && "/callback/interstitial-close" in billboard.callbackCalls })
    }

    @Test
    fun aRewardedAdGivesTheRewardOnceItsRewardPageIsCompleted() {
        val adId = load("requestRewardedAd", "REWARDED", "rewarded")
        show("showRewardedAd", adId)
        val activity = dart.run { runUntil { adActivity() != null }; adActivity()!! }
        assertEquals(mapOf("adId" to adId), toDart("onAdImpression")?.value)

        // The skip icon appears 300 ms after the scene; by then the reward page is completed.
        dart.click("skip")
        assertTrue(dart.runUntil { views(activity.window.decorView).any { it is Button && it.text == "Play now" } })
        dart.click("close")

        assertEquals(mapOf("adId" to adId), toDart("onUserRewarded")?.value)
        assertEquals(mapOf("adId" to adId, "completionState" to 0), toDart("onAdClosed")?.value)
        assertTrue(dart.runUntil(15_000) { "CLOSURE" in eventTypes() })
        assertEquals(listOf(true, true), billboard.events.first { it["type"] == "CLOSURE" }["completionState"])
    }

    @Test
    fun aNativeAdReachesDartThroughTheBridge() {
        val adId = load("requestNativeAd", "NATIVE", "native")
        show("showNativeAd", adId)

        val shown = toDart("OnBillboardNativeAdShow")!!.value as String
        val info = DartSide.parse(shown) as Map<*, *>
        assertEquals(adId, info["mediationAdId"])
        val content = info["content"] as Map<*, *>
        assertEquals("native-ad-1", content["adId"])
        assertEquals("A new game is here", content["title"])
        assertEquals("Build your city with friends", content["description"])
        assertEquals("Install", content["callToActionText"])
        assertEquals(billboard.baseUrl + "images/logo.png", content["iconUrl"])
        assertEquals(billboard.baseUrl + "images/poster.png", content["imageUrl"])

        dart.call(CHANNEL, "destroyNativeAd", mapOf("adId" to adId), 300)
        val destroyed = DartSide.parse(toDart("OnBillboardNativeAdDestroy")!!.value as String)
        assertEquals(mapOf("mediationAdId" to adId, "adId" to "native-ad-1"), destroyed)
    }

    // Rules and error paths

    @Test
    fun anAdMissingARequiredFieldEndsInTheLoadError() {
        val noCompleteTime = File("examples/billboard/banner.json").readText()
            .replace("\"completeTime\": {\"type\": \"EXACT\", \"time\": 0},", "")
        val reply = request("requestBannerAd", "BANNER", "banner", noCompleteTime)

        assertEquals("error", reply.kind)
        assertEquals("REQUEST_AD_FAILED", reply.code)
        assertTrue(reply.message, reply.message!!.contains("Error trying to fetch new ads"))
    }

    @Test
    fun aRewardedAdLeftBeforeItsRewardPageCompletesIsSkippedWithNoReward() {
        val longRewardPage = File("examples/billboard/rewarded.json").readText()
            .replace("\"completeTime\": {\"type\": \"EXACT\", \"time\": 300}", "\"completeTime\": {\"type\": \"EXACT\", \"time\": 60000}")
        val adId = request("requestRewardedAd", "REWARDED", "rewarded", longRewardPage).value as String
        show("showRewardedAd", adId)
        assertTrue(dart.runUntil { adActivity() != null })

        dart.click("skip")
        dart.click("close")

        assertEquals(mapOf("adId" to adId, "completionState" to 1), toDart("onAdClosed")?.value)
        dart.settle(500)
        assertNull(dart.received.firstOrNull { it.method == "onUserRewarded" })
    }

    @Test
    fun anElementsTimeWaitsWhileTheAdIsPaused() {
        val slowSkip = File("examples/billboard/rewarded.json").readText()
            .replace("\"elementTag\": \"scene\", \"time\": 300", "\"elementTag\": \"scene\", \"time\": 1000")
        val adId = request("requestRewardedAd", "REWARDED", "rewarded", slowSkip).value as String
        show("showRewardedAd", adId)
        assertTrue(dart.runUntil { adActivity() != null })
        val ad = dart.activities.first()
        val skip = icon(ad.get().window.decorView, "skip")

        ad.pause()
        dart.settle(1500)
        assertEquals(View.INVISIBLE, skip.visibility)
        ad.resume()
        assertTrue(dart.runUntil(3_000) { skip.visibility == View.VISIBLE })
    }

    companion object {
        const val CHANNEL = "ir.tapsell.mediation"
    }
}
