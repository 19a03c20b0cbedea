/*
 * Resumes the onboard ad with the given id from the controller's holder; a missing ad throws the
 * controller's adNotFoundError for "Resume".
 */
package ir.tapsell.mediation.billboard.internal

internal class AdDrawerResumeHandler(
    private val controller: OnboardAdLookup
): (String) -> Unit {

    override fun invoke(adId: String) {
        controller.onboardAdsHolder.getOnboardAd(adId)?.resume() ?: throw controller.notFound("Resume")
    }
}
