/*
 * When invoked, stores the container in the banner adapter's containers map under adId and
 * replaces any container already held there.
 */
package ir.tapsell.mediation.adapter.billboard.internal

import ir.tapsell.mediation.ad.views.banner.BannerContainer

internal class BannerRegisterContainerTask(
    private val adapter: BillboardBannerAdapter,
    private val adId: String,
    private val container: BannerContainer,
) : () -> Unit {
    override fun invoke() {
        adapter.bannerContainers[adId] = container
    }
}
