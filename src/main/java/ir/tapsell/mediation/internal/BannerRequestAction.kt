/*
 * Fires when a zone's debounced request goes through. It ignores the emitted value and asks the
 * request handler for one banner ad of the given size.
 */
package ir.tapsell.mediation.internal

import android.app.Activity
import ir.tapsell.mediation.ad.request.AdRequest
import ir.tapsell.mediation.ad.request.BannerSize

internal class BannerRequestAction(
    private val manager: AdRequestManager,
    private val zoneId: String,
    private val bannerSize: BannerSize,
    private val activity: Activity?,
    private val listener: AdRequestCallback
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        manager.requestHandler.request(AdRequest.Banner(zoneId, bannerSize), activity, null, listener, 1)
    }
}
