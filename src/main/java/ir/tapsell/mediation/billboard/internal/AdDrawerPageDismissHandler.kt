/*
 * When a page is dismissed, advances the onboard ad with this id to its next page. An unknown id
 * throws the lookup's error tagged PageDismiss.
 */
package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.billboard.ad.draw.OnboardAd

class AdDrawerPageDismissHandler(private val lookup: OnboardAdLookup) : (String) -> Unit {
    override fun invoke(adId: String) {
        val ad: OnboardAd = lookup.onboardAdsHolder.getOnboardAd(adId) ?: throw lookup.lookupError("PageDismiss")
        ad.drawNextPage()
    }
}
