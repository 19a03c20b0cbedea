/*
 * Starts showing a native ad for one id. After the same component and activity checks as the
 * interstitial path, it moves view creation to the UI executor, and loading then continues on the
 * CPU executor. A failed check logs an error and stops the task.
 */
package ir.tapsell.mediation.internal

import android.app.Activity
import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.core.LogTag
import ir.tapsell.mediation.core.internal.TapsellInternals
import ir.tapsell.mediation.core.internal.uiExecutor
import ir.tapsell.mediation.di.MediatorComponent

internal class ShowNativeAdTask(private val adId: String) : () -> Unit {
    override fun invoke() {
        val component = obtainComponent(AdType.NATIVE)
        if (component != null) {
            val activity = obtainActivity(AdType.NATIVE)
            if (activity != null) {
                // The native view must be created before the courier is called, so the task goes
                // to the UI thread first and does not call the courier itself.
                uiExecutor(CreateNativeAdViewTask(activity, component, adId))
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
        // A null here covers both a missing component, which has already been logged once, and a
        // bridge that has no activity.
        if (activity == null) {
            ErrorLogger.log("Activity instance is required", LogTag.T_TAPSELL(), "Unable to show $adType ad.")
        }
        return activity
    }
}
