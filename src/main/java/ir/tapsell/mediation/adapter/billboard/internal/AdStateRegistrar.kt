/*
 * Binds one adapter listener to an ad's impression, click and show-failure events on the
 * AdStateNotifier, each through its own action object. The holder is not used here, but it is
 * exposed for ShowCompletionAction, which reads onboard ads from it.
 */
package ir.tapsell.mediation.adapter.billboard.internal

import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener
import ir.tapsell.mediation.billboard.ad.state.AdStateNotifier

internal class AdStateRegistrar(
    val adStateNotifier: AdStateNotifier,
    val holder: OnboardAdsHolder,
) {
    fun registerListeners(
        adId: String,
        listener: AdapterAdStateListener,
    ) {
        adStateNotifier.onImpression(
            adId,
            ImpressionAction(
                listener = listener,
            ),
        )
        adStateNotifier.onClick(
            adId,
            ClickEventAction(
                listener = listener,
            ),
        )
        adStateNotifier.onShowFailure(
            adId,
            ShowFailureAction(
                listener = listener,
            ),
        )
    }

}
