/*
 * Given an ad id, triggers the reward only when the onboard ad exists and all of its reward pages
 * are completed; otherwise it returns silently.
 */
package ir.tapsell.mediation.billboard.internal

internal class RewardCompletionHandler(
    private val notifier: RewardNotifier
): (String) -> Unit {
    override fun invoke(adId: String) {
        val onboardAd = notifier.onboardAdsHolder.getOnboardAd(adId) ?: return
        val ad = onboardAd.ad
        if (!ad.areRewardPagesCompleted()) return
        notifier.adStateNotifier.triggerReward(adId)
    }
}
