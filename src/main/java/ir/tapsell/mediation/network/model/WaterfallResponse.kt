/*
 * Models a server reply that carries one ad format's ordered list of raw ad-network configs under
 * a waterfall id. The sealed base holds the id and exposes the list as List<*> with an AdType, so
 * callers can read any variant without knowing its element type. Each of the five subclasses
 * narrows the list to its own RawAdNetworkAdConfig type and fixes adType to one constant. Reading
 * and writing JSON goes through one Moshi adapter per subclass, and each adapter needs both keys.
 */
package ir.tapsell.mediation.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import ir.tapsell.mediation.ad.AdType

sealed class WaterfallResponse(
    @Json(name = "waterfallId")
    val waterfallId: String,
) {

    /**
     * Each subclass sets this as a constant in its body, so the adapters never read it from JSON
     * or write it to JSON; only waterfallId and waterfall are serialized.
     */
    abstract val adType: AdType
    abstract val waterfall: List<*>

    @JsonClass(generateAdapter = true)
    class Banner(
        waterfallId: String,
        @Json(name = "waterfall")
        override val waterfall: List<RawAdNetworkAdConfig.Banner>
    ) : WaterfallResponse(waterfallId) {
        override val adType: AdType = AdType.BANNER
    }

    @JsonClass(generateAdapter = true)
    class Interstitial(
        waterfallId: String,
        @Json(name = "waterfall")
        override val waterfall: List<RawAdNetworkAdConfig.Interstitial>
    ) : WaterfallResponse(waterfallId) {
        override val adType: AdType = AdType.INTERSTITIAL
    }

    @JsonClass(generateAdapter = true)
    class Native(
        waterfallId: String,
        @Json(name = "waterfall")
        override val waterfall: List<RawAdNetworkAdConfig.Native>
    ) : WaterfallResponse(waterfallId) {
        override val adType: AdType = AdType.NATIVE
    }

    @JsonClass(generateAdapter = true)
    class PreRoll(
        waterfallId: String,
        @Json(name = "waterfall")
        override val waterfall: List<RawAdNetworkAdConfig.PreRoll>
    ) : WaterfallResponse(waterfallId) {
        override val adType: AdType = AdType.PRE_ROLL
    }

    @JsonClass(generateAdapter = true)
    class Rewarded(
        waterfallId: String,
        @Json(name = "waterfall")
        override val waterfall: List<RawAdNetworkAdConfig.Rewarded>
    ) : WaterfallResponse(waterfallId) {
        override val adType: AdType = AdType.REWARDED
    }
}
