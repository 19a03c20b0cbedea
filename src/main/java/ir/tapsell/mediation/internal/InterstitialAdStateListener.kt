/*
 * Receives interstitial ad state callbacks for one ad id and forwards each one to Flutter by
 * scheduling a matching sender on the CPU executor. Clicks use EmitAdClickedEventAction, while the
 * other three callbacks use the interstitial event senders.
 */
package ir.tapsell.mediation.internal

import ir.tapsell.mediation.ad.AdStateListener
import ir.tapsell.mediation.ad.show.AdShowCompletionState
import ir.tapsell.mediation.core.internal.cpuExecutor
import ir.tapsell.mediation.di.MediatorComponent

internal class InterstitialAdStateListener(
    private val component: MediatorComponent,
    private val adId: String
) : AdStateListener.Interstitial {
    /**
     * Each callback only schedules work, so it returns before the Flutter event is emitted.
     */
    override fun onAdClicked() {
        cpuExecutor(EmitAdClickedEventAction(component, adId))
    }

    override fun onAdClosed(completionState: AdShowCompletionState) {
        cpuExecutor(InterstitialAdClosedEventSender(component, adId, completionState))
    }

    override fun onAdFailed(message: String) {
        cpuExecutor(InterstitialAdFailedEventSender(component, adId, message))
    }

    override fun onAdImpression() {
        cpuExecutor(InterstitialAdImpressionEventSender(component, adId))
    }
}
