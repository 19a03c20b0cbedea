/*
 * Supplies the onboard-ad factory, so every native ad with its container becomes a
 * BillboardNativeOnboardAd that renders through Flutter.
 */
package ir.tapsell.mediation.adapter.billboard.internal

import android.widget.FrameLayout

import ir.tapsell.mediation.billboard.ad.Ad
import ir.tapsell.mediation.billboard.ad.draw.AbstractOnboardAdsHolder
import ir.tapsell.mediation.billboard.ad.draw.OnboardAd

internal class OnboardAdsHolder : AbstractOnboardAdsHolder() {

    override fun getOnBoardNativeAd(
        ad: Ad,
        container: FrameLayout,
    ): OnboardAd = BillboardNativeOnboardAd(ad, container)
}
