/*
 * Handles a show failure by triggering destroy on the onboard ad found by the failed ad's id. It
 * throws the error built by lookup.notFound when that lookup yields null.
 */
package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.billboard.ad.state.FailedAdInfo

internal class ShowFailureAction(private val lookup: OnboardAdLookup) : (FailedAdInfo) -> Unit {
    override fun invoke(failureInfo: FailedAdInfo) {
        lookup.onboardAdsHolder.getOnboardAd(failureInfo.adId)?.triggerDestroy()
            ?: throw lookup.notFound("ShowFailure")
    }
}
