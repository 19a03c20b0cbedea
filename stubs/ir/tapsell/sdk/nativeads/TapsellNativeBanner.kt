// Stand-in for the legacy Tapsell ad SDK's native banners (ir.tapsell.sdk.nativeads): a banner's
// content, built from the zone it was asked for, and the manager that serves banners through
// TapsellAdService and records their impressions and clicks there.
package ir.tapsell.sdk.nativeads

import android.content.Context
import ir.tapsell.sdk.TapsellAdRequestListener
import ir.tapsell.sdk.TapsellAdService

/** A native banner's content; the stand-in's banners have text and no images. */
class TapsellNativeBanner(
    val adId: String,
    val title: String?,
    val description: String?,
    val iconUrl: String?,
    val callToActionText: String?,
    val portraitImageUrl: String?,
    val landscapeImageUrl: String?,
)

object TapsellNativeBannerManager {
    fun getAd(context: Context, zoneId: String, listener: TapsellAdRequestListener) =
        TapsellAdService.requestAd(context, zoneId, listener)

    /** The banner of an ad served, or null for an id that was never served. */
    fun getNativeBannerObject(context: Context, adId: String): TapsellNativeBanner? =
        TapsellAdService.ads[adId]?.let { zoneId ->
            TapsellNativeBanner(adId, "Ad of zone $zoneId", "A native ad served for zone $zoneId", null, "Open", null, null)
        }

    /** Records that the mediation showed the banner: its impression. */
    fun recordTapsellPlusDoing(context: Context, zoneId: String, adId: String) {
        TapsellAdService.impressions += zoneId to adId
    }

    fun click(context: Context, zoneId: String, adId: String) {
        TapsellAdService.clicks += zoneId to adId
    }
}
