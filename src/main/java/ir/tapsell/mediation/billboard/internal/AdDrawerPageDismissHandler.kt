/*
 * When a page is dismissed, advances the onboard ad with this id to its next page. An unknown id
 * throws the lookup's error tagged PageDismiss.
 */
package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.billboard.ad.draw.OnboardAd

internal class AdDrawerPageDismissHandler(private val lookup: OnboardAdLookup) : (String) -> Unit {
    override fun invoke(adId: String) {
        val ad: OnboardAd = lookup.onboardAdsHolder.getOnboardAd(adId) ?: throw lookup.notFound("PageDismiss")
        ad.drawNextPage()
    }
}

/**
 * Destroys the onboard ad with this id and forgets it; an ad already forgotten is left alone.
 */
internal class AdDrawerDestroyHandler(private val lookup: OnboardAdLookup) : (String) -> Unit {
    override fun invoke(adId: String) {
        lookup.onboardAdsHolder.getOnboardAd(adId)?.destroy()
        lookup.onboardAdsHolder.unregisterOnboardAd(adId)
    }
}
