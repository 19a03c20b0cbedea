/*
 * Maps each rewarded-ad state callback for one ad id to a matching event sender and passes that
 * sender to cpuExecutor. Click, close, failure, impression and reward each have their own sender
 * class. The close callback also forwards its completion state, and the failure callback forwards
 * its message.
 */
package ir.tapsell.mediation.internal

import ir.tapsell.mediation.ad.AdStateListener
import ir.tapsell.mediation.ad.show.AdShowCompletionState
import ir.tapsell.mediation.core.internal.cpuExecutor
import ir.tapsell.mediation.di.MediatorComponent

internal class RewardedAdListener(
    private val component: MediatorComponent,
    private val adId: String
) : AdStateListener.Rewarded {

    override fun onAdClicked() {
        cpuExecutor(RewardedAdClickedEventSender(component, adId))
    }

    override fun onAdClosed(completionState: AdShowCompletionState) {
        cpuExecutor(RewardedAdClosedEventSender(component, adId, completionState))
    }

    override fun onAdFailed(message: String) {
        cpuExecutor(RewardedAdFailedEventSender(component, adId, message))
    }

    override fun onAdImpression() {
        cpuExecutor(RewardedAdImpressionEventSender(component, adId))
    }

    override fun onRewarded() {
        cpuExecutor(RewardedUserRewardedEventSender(component, adId))
    }
}
