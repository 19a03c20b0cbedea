/*
 * Keeps a map from ad id to the OnboardAd built for it, choosing the OnboardAd kind from the ad's
 * type at registration. Rewarded, interstitial, app-open and banner ads map to fixed kinds, while
 * native and pre-roll go through open hooks that throw unless a subclass overrides them.
 */
package ir.tapsell.mediation.billboard.ad.draw

import android.widget.FrameLayout

import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.billboard.ad.Ad
import ir.tapsell.mediation.billboard.internal.BannerOnboardAd
import ir.tapsell.mediation.billboard.internal.DialogOnboardAd
import ir.tapsell.mediation.billboard.internal.OverlayOnboardAd
import ir.tapsell.mediation.billboard.internal.PopupOnboardAd
import ir.tapsell.mediation.core.internal.TapsellException

internal abstract class AbstractOnboardAdsHolder {

    private val onboardAds = mutableMapOf<String, OnboardAd>()

    /**
     * By default this rejects native ads with a TapsellException, thrown before the map write, so
     * a failed registration leaves any earlier entry for that id in place.
     */
    open fun getOnBoardNativeAd(ad: Ad, container: FrameLayout): OnboardAd {
        throwInvalidNativeOnboardException()
    }

    internal open fun getOnBoardPreRollAd(ad: Ad, container: FrameLayout): OnboardAd {
        throwInvalidPreRollOnboardException()
    }

    /**
     * Returns null for ids never registered or already unregistered.
     */
    fun getOnboardAd(adId: String): OnboardAd? =
        onboardAds[adId]

    private fun throwInvalidNativeOnboardException(): Nothing =
        throw TapsellException("Unsupported ad type received in onBoardAd registration: `Native`.")

    private fun throwInvalidPreRollOnboardException(): Nothing =
        throw TapsellException("Unsupported ad type received in onBoardAd registration: `PreRoll`.")

    fun registerOnboardAd(
        adId: String,
        ad: Ad,
        container: FrameLayout
    ) {
        // Registering an id again replaces its earlier entry without destroying the old OnboardAd.
        onboardAds[adId] = when (ad.type) {
            AdType.REWARDED -> PopupOnboardAd(ad, container)
            AdType.INTERSTITIAL -> OverlayOnboardAd(ad, container)
            AdType.APP_OPEN -> DialogOnboardAd(ad, container)
            AdType.BANNER -> BannerOnboardAd(ad, container)
            AdType.NATIVE -> getOnBoardNativeAd(ad, container)
            AdType.PRE_ROLL -> getOnBoardPreRollAd(ad, container)
        }
    }

    internal fun unregisterOnboardAd(adId: String) {
        onboardAds.remove(adId)
    }

}
