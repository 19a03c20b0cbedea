/*
 * Finds the onboard ad by id and initiates it with the lookup's context; a missing ad throws.
 */
package ir.tapsell.mediation.billboard.internal

internal class OnboardAdInitializer(private val lookup: OnboardAdLookup) : (String) -> Unit {
    override fun invoke(adId: String) {
        lookup.onboardAdsHolder.getOnboardAd(adId)?.initiate(lookup.context)
            ?: throw lookup.notFound("Init")
    }
}
