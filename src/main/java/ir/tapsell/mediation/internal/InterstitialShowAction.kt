/*
 * Runs when the debounced interstitial show fires: it claims the fill info once and asks the
 * matching InterstitialAdapter to show it, with a listener wired to the callback and the report
 * manager.
 */
package ir.tapsell.mediation.internal

import android.app.Activity

import ir.tapsell.mediation.adnetwork.AdOptions
import ir.tapsell.mediation.adnetwork.adapter.InterstitialAdapter
import ir.tapsell.mediation.adnetwork.adapter.InterstitialShowListener

internal class InterstitialShowAction(
    private val courier: ShowCourier,
    private val adId: String,
    private val activity: Activity,
    private val callback: InterstitialAdStateListener
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        val showHandler = courier.showHandler
        // An already shown or unknown id, or a non-interstitial adapter, ends here with nothing
        // shown.
        showHandler.takeFillInfo(adId, callback)?.let { info ->
            (showHandler.adapterFor(info.network, info.type) as? InterstitialAdapter)?.run {
                showAd(info.id, info.options as? AdOptions.Interstitial, activity, InterstitialShowListener(info, callback, showHandler.reportManager))
            }
        }
    }
}
