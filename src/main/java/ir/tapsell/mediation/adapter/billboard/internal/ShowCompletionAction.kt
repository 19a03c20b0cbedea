/*
 * Works out how a shown ad ended from its reward pages and reports the ad as closed, passing a
 * CloseAdAction to cpuExecutor.
 */
package ir.tapsell.mediation.adapter.billboard.internal

import ir.tapsell.mediation.ad.show.AdShowCompletionState
import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener
import ir.tapsell.mediation.core.internal.cpuExecutor

internal class ShowCompletionAction(
    private val registrar: AdStateRegistrar,
    private val adId: String,
    private val listener: AdapterAdStateListener.ClosableAdStateListener,
) : () -> Unit {
    override operator fun invoke() {
        val state = registrar.holder.getOnboardAd(adId)?.let { onboardAd ->
            val ad = onboardAd.ad
            // No reward pages gives UNKNOWN, all pages completed gives COMPLETED, and anything
            // else gives SKIPPED; an ad id not in the holder also falls back to UNKNOWN.
            when {
                ad.rewardPages.isEmpty() -> AdShowCompletionState.UNKNOWN
                ad.areRewardPagesCompleted() -> AdShowCompletionState.COMPLETED
                else -> AdShowCompletionState.SKIPPED
            }
        } ?: AdShowCompletionState.UNKNOWN
        cpuExecutor(
            CloseAdAction(
                listener = listener,
                state = state,
            )
        )
    }
}
