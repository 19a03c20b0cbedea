/*
 * Pauses the onboard ad with this id. An unknown id throws the error built by the lookup, tagged
 * Pause.
 */
package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.billboard.ad.draw.OnboardAd

internal class AdDrawerPauseHandler(private val lookup: OnboardAdLookup) : (String) -> Unit {
    override fun invoke(adId: String) {
        val ad: OnboardAd = lookup.onboardAdsHolder.getOnboardAd(adId) ?: throw lookup.notFound("Pause")
        ad.pause()
    }
}
