/*
 * Records the view's container in the session under the ad id, replacing any container already
 * stored for that id.
 */
package ir.tapsell.mediation.adapter.billboard.internal

import ir.tapsell.mediation.ad.views.ntv.NativeAdView

internal class RegisterContainerAction(
    private val session: BillboardSession,
    private val adId: String,
    private val view: NativeAdView,
) : () -> Unit {
    override operator fun invoke() {
        session.containers[adId] = view.container
    }

}
