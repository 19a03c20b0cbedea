/*
 * Runs when the debounced show for a banner fires. It empties a container that already has child
 * views, claims the ad's fill info from ShowHandler, and passes it to the matching banner adapter.
 * The adapter gets a listener that forwards events to the callback and the report manager. The
 * Boolean argument is not read.
 */
package ir.tapsell.mediation.internal

import android.app.Activity
import android.util.Log

import ir.tapsell.mediation.ad.views.banner.BannerContainer
import ir.tapsell.mediation.adnetwork.AdOptions
import ir.tapsell.mediation.adnetwork.adapter.BannerAdapter
import ir.tapsell.mediation.adnetwork.adapter.BannerShowListener
import ir.tapsell.mediation.core.LogTag
import ir.tapsell.mediation.core.internal.uiExecutor

internal class BannerShowAction(
    private val courier: ShowCourier,
    private val container: BannerContainer,
    private val adId: String,
    private val activity: Activity,
    private val callback: BannerStateListener
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        val showHandler = courier.showHandler
        if (container.childCount > 0) {
            Log.w(LogTag.T_TAPSELL(), "Provided ad container cannot contain any child views. The views will be removed.")
            uiExecutor { container.removeAllViews() }
        }
        // A null result means the id was already shown (the callback is told) or is unknown, and
        // an adapter that is not a BannerAdapter is skipped without notice.
        showHandler.takeFillInfo(adId, callback)?.let { info ->
            (showHandler.adapterFor(info.network, info.type) as? BannerAdapter)?.run {
                showAd(info.id, container, info.options as? AdOptions.Banner, activity, BannerShowListener(info, callback, showHandler.reportManager))
            }
        }
    }
}
