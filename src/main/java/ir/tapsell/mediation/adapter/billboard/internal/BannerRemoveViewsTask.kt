/*
 * Function object that empties a banner container by removing all of its child views.
 */
package ir.tapsell.mediation.adapter.billboard.internal

import ir.tapsell.mediation.ad.views.banner.BannerContainer

internal class BannerRemoveViewsTask(
    private val container: BannerContainer,
) : () -> Unit {
    override fun invoke() {
        container.removeAllViews()
    }
}
