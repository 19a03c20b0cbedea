/*
 * Runs when the debounced native show fires: it claims the ad's fill info once and asks the
 * matching NativeAdapter to render it into the given NativeAdView. A listener forwards events to
 * the callback and the report manager.
 */
package ir.tapsell.mediation.internal

import android.app.Activity

import ir.tapsell.mediation.ad.views.ntv.NativeAdView
import ir.tapsell.mediation.adnetwork.AdOptions
import ir.tapsell.mediation.adnetwork.adapter.NativeAdapter
import ir.tapsell.mediation.adnetwork.adapter.NativeShowListener

internal class NativeAdShowCallback(
    private val courier: ShowCourier,
    private val adId: String,
    private val view: NativeAdView,
    private val activity: Activity,
    private val callback: NativeAdStateListener
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        val showHandler = courier.showHandler
        // An already shown or unknown id, or a non-native adapter, results in nothing being
        // rendered.
        showHandler.takeFillInfo(adId, callback)?.let { info ->
            (showHandler.adapterFor(info.network, info.type) as? NativeAdapter)?.run {
                showAd(info.id, view, info.options as? AdOptions.Native, activity, NativeShowListener(info, callback, showHandler.reportManager))
            }
        }
    }
}
