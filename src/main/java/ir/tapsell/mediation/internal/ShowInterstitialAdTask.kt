/*
 * Shows an interstitial ad for one id. It fetches the mediator component and then the current
 * activity, logging an error and stopping if either is missing. It then asks the show courier to
 * display the ad with a callback bound to the activity and a listener that forwards state changes
 * to Flutter. The activity lookup fetches the component a second time, so if the component is
 * missing at that point, both error messages are logged.
 */
package ir.tapsell.mediation.internal

import android.app.Activity
import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.core.LogTag
import ir.tapsell.mediation.core.internal.TapsellInternals
import ir.tapsell.mediation.di.MediatorComponent

internal class ShowInterstitialAdTask(private val adId: String) : () -> Unit {
    override fun invoke() {
        val component = obtainComponent(AdType.INTERSTITIAL)
        // A null component or activity ends the task without showing anything; the error log is
        // the only trace.
        if (component != null) {
            val activity = obtainActivity(AdType.INTERSTITIAL)
            if (activity != null) {
                showAd(component, adId, activity)
            }
        }
    }

    /**
     * Fetches the mediator component from TapsellInternals and, when it is absent, logs an error
     * naming the ad type before returning null.
     */
    private fun obtainComponent(adType: AdType): MediatorComponent? {
        val component = TapsellInternals.getComponent(MediatorComponent::class.java)
        if (component == null) {
            ErrorLogger.log(
                "Unable to obtain the Tapsell mediator component. This probably means that the Tapsell initialization has failed.",
                LogTag.T_TAPSELL(), "Unable to show $adType ad."
            )
        }
        return component
    }

    // Looks the component up again and takes the activity from its Flutter bridge
    private fun obtainActivity(adType: AdType): Activity? {
        val activity = obtainComponent(adType)?.bridge()?.activity
        // A null here covers both a missing component and a bridge that has no activity.
        if (activity == null) {
            ErrorLogger.log("Activity instance is required", LogTag.T_TAPSELL(), "Unable to show $adType ad.")
        }
        return activity
    }

    private fun showAd(
        component: MediatorComponent,
        adId: String,
        activity: Activity
    ) {
        // This runs on the caller's thread, with no executor hop, unlike the native path, which
        // first moves to the UI executor.
        val courier = component.showCourier()
        val listener = InterstitialAdStateListener(component, adId)
        val callback = InterstitialShowAction(courier, adId, activity, listener)
        courier.show(adId, callback)
    }
}
