/*
 * Used as a (String) -> Unit that takes an ad id and clears that ad's entries from every per-ad
 * listener map on the notifier.
 */
package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.billboard.ad.state.AdStateNotifier

// Runs and clears the destroy listeners of the ad, then drops all its other listeners
internal class SpecificAdDestroyHandler(
    val notifier: AdStateNotifier
) : (String) -> Unit {
    override fun invoke(adId: String) {
        // remove hands back the list, so the destroy listeners run only once. A second call for
        // the same id finds nothing and runs nothing.
        notifier.specificAdDestroyListeners.remove(adId)?.forEach {
            it.invoke()
        }
        notifier.specificAdResumeListeners.remove(adId)
        notifier.specificAdClickListeners.remove(adId)
        notifier.specificAdPauseListeners.remove(adId)
        notifier.specificAdRewardListeners.remove(adId)
        notifier.specificAdPageDismissListeners.remove(adId)
        notifier.specificAdShowFailureListeners.remove(adId)
        notifier.specificAdPagePauseListeners.remove(adId)
        notifier.specificAdPageResumeListeners.remove(adId)
        notifier.specificAdDismissListeners.remove(adId)
    }
}
