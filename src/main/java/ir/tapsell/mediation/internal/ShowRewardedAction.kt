/*
 * Shows a rewarded ad for an ad id in three steps: it looks up the mediator component, takes the
 * current activity from the component's bridge, and gives the show courier a RewardedShowAction
 * wired with a RewardedAdListener. If the component or the activity is missing, the failure is
 * logged through ErrorLogger with an "Unable to show" prefix and nothing is shown.
 */
package ir.tapsell.mediation.internal

import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.core.LogTag
import ir.tapsell.mediation.core.internal.TapsellInternals
import ir.tapsell.mediation.di.MediatorComponent

internal class ShowRewardedAction(private val adId: String) : () -> Unit {

    override fun invoke() {
        val adType = AdType.REWARDED
        val errorPrefix = "Unable to show $adType ad."
        val component = TapsellInternals.getComponent(MediatorComponent::class.java)
        if (component == null) {
            ErrorLogger.log(
                "Unable to obtain the Tapsell mediator component. This probably means that the Tapsell initialization has failed.",
                LogTag.T_TAPSELL(),
                errorPrefix
            )
        }
        if (component != null) {
            val activityErrorPrefix = "Unable to show $adType ad."
            // The component is fetched a second time for the activity lookup. If this lookup
            // returns null, the activity is null as well, and the show stops after both errors are
            // logged.
            val bridgeComponent = TapsellInternals.getComponent(MediatorComponent::class.java)
            if (bridgeComponent == null) {
                ErrorLogger.log(
                    "Unable to obtain the Tapsell mediator component. This probably means that the Tapsell initialization has failed.",
                    LogTag.T_TAPSELL(),
                    activityErrorPrefix
                )
            }
            val activity = bridgeComponent?.bridge()?.activity
            if (activity == null) {
                ErrorLogger.log("Activity instance is required", LogTag.T_TAPSELL(), activityErrorPrefix)
            }
            if (activity != null) {
                val courier = component.showCourier()
                val listener = RewardedAdListener(component, adId)
                // The listener turns this ad's click, close, failure, impression and reward
                // callbacks into events.
                courier.show(adId, RewardedShowAction(courier, adId, activity, listener))
            }
        }
    }
}
