/*
 * Receives native ad state callbacks for one ad id and forwards each one to Flutter by scheduling
 * the matching native event sender on the CPU executor. The event names and payloads match the
 * interstitial listener's, so Flutter tells ads apart only by id.
 */
package ir.tapsell.mediation.internal

import ir.tapsell.mediation.ad.AdStateListener
import ir.tapsell.mediation.ad.show.AdShowCompletionState
import ir.tapsell.mediation.core.internal.cpuExecutor
import ir.tapsell.mediation.di.MediatorComponent

internal class NativeAdStateListener(
    private val component: MediatorComponent,
    private val adId: String
) : AdStateListener.Native {
    /**
     * Each callback only schedules work, so it returns before the Flutter event is emitted.
     */
    override fun onAdClicked() {
        cpuExecutor(NativeAdClickedEventSender(component, adId))
    }

    override fun onAdClosed(completionState: AdShowCompletionState) {
        cpuExecutor(NativeAdClosedEventSender(component, adId, completionState))
    }

    override fun onAdFailed(message: String) {
        cpuExecutor(NativeAdFailedEventSender(component, adId, message))
    }

    override fun onAdImpression() {
        cpuExecutor(NativeAdImpressionEventSender(component, adId))
    }
}
