/*
 * Runs when the debounced rewarded show fires: it claims the fill info once and asks the matching
 * RewardedAdapter to show it, with a listener wired to the callback and reports.
 */
package ir.tapsell.mediation.internal

import android.app.Activity

import ir.tapsell.mediation.adnetwork.AdOptions
import ir.tapsell.mediation.adnetwork.adapter.RewardedAdapter
import ir.tapsell.mediation.adnetwork.adapter.RewardedShowListener

internal class RewardedShowAction(
    private val courier: ShowCourier,
    private val adId: String,
    private val activity: Activity,
    private val callback: RewardedAdListener
) : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {
        val showHandler = courier.showHandler
        // An already shown or unknown id, or a non-rewarded adapter, means no ad is shown.
        showHandler.takeFillInfo(adId, callback)?.let { info ->
            (showHandler.adapterFor(info.network, info.type) as? RewardedAdapter)?.run {
                showAd(info.id, info.options as? AdOptions.Rewarded, activity, RewardedShowListener(info, callback, showHandler.reportManager))
            }
        }
    }
}
