/*
 * Function object that asks the banner adapter's showCourier to destroy one ad.
 */
package ir.tapsell.mediation.adapter.billboard.internal

internal class BannerDestroyTask(
    private val adapter: BillboardBannerAdapter,
    private val adId: String,
) : () -> Unit {
    override fun invoke() {
        adapter.showCourier.destroyBannerAd(adId)
    }
}
