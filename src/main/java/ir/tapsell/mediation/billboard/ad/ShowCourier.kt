/*
 * Starts showing ads that have already loaded. Each show method takes the ad from
 * AvailableAdsHolder, registers it with AbstractOnboardAdsHolder together with a view container,
 * and then triggers the show-init state for its id. If no loaded ad has that id, the method
 * returns false and does nothing. Banners use the caller's container. Interstitial and rewarded
 * ads get a new FrameLayout.
 */
package ir.tapsell.mediation.billboard.ad

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import ir.tapsell.mediation.ad.views.banner.BannerContainer
import ir.tapsell.mediation.billboard.ad.draw.AbstractOnboardAdsHolder
import ir.tapsell.mediation.billboard.ad.load.AvailableAdsHolder
import ir.tapsell.mediation.billboard.ad.state.AdStateNotifier
import javax.inject.Inject

internal class ShowCourier @Inject constructor(
    private val context: Context,
    private val adsHolder: AvailableAdsHolder,
    private val onboardAdsHolder: AbstractOnboardAdsHolder,
    private val stateNotifier: AdStateNotifier,
) {
    fun showBannerAd(adId: String, container: BannerContainer): Boolean {
        val ad = adsHolder.getAd(adId) ?: return false
        // The ad is registered first, so it is already in the onboard holder when show-init is
        // triggered.
        onboardAdsHolder.registerOnboardAd(adId, ad, container)
        stateNotifier.triggerShowInit(adId)
        return true
    }

    fun showInterstitialAd(adId: String): Boolean {
        val ad = adsHolder.getAd(adId) ?: return false
        // Match-parent params make the container fill whatever parent it is later attached to.
        val container = FrameLayout(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        onboardAdsHolder.registerOnboardAd(adId, ad, container)
        stateNotifier.triggerShowInit(adId)
        return true
    }

    fun showRewardedAd(adId: String): Boolean {
        val ad = adsHolder.getAd(adId) ?: return false
        val container = FrameLayout(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        onboardAdsHolder.registerOnboardAd(adId, ad, container)
        stateNotifier.triggerShowInit(adId)
        return true
    }

    fun destroyBannerAd(adId: String) {
        // No lookup is made first, so any id goes straight to the notifier.
        stateNotifier.triggerDestroy(adId)
    }
}
