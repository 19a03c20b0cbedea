/*
 * Embeds a drawn ad in a fixed-size box centred in the host container, sized from the size
 * registered for the ad's id. initializeLayout must run before initiateDraw, because draw renders
 * into the layout that initializeLayout builds. Destroy requests go to the state notifier by ad
 * id.
 */
package ir.tapsell.mediation.billboard.internal

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import ir.tapsell.mediation.ad.request.BannerSize
import ir.tapsell.mediation.billboard.ad.Ad
import ir.tapsell.mediation.billboard.ad.draw.OnboardAd

internal class BannerOnboardAd(ad: Ad, container: FrameLayout) : OnboardAd(ad, container) {
    private val bannerSizes = billboardComponent.bannerAdSizeHolder()

    final override fun initializeLayout(context: Context) {
        this.layout = createLayout()
        // Clears any earlier content so that initializing again does not stack a second banner in
        // the container.
        container.removeAllViews()
        val frameLayout =
            FrameLayout(context).apply {
                // Falls back to 320x50 when no size is registered for this ad id; both dimensions
                // are then converted to pixels for the current screen density.
                val size = bannerSizes.bannerSizes[ad.id] ?: BannerSize.BANNER_320_50
                layoutParams =
                    FrameLayout.LayoutParams(
                        DimensionConverter.toPixels(size.width, context),
                        DimensionConverter.toPixels(size.height, context),
                        Gravity.CENTER,
                    )
                addView(layout)
            }
        container.addView(frameLayout)
    }

    final override fun initiateDraw(context: Context) {
        draw()
    }

    final override fun triggerDestroy() {
        adStateNotifier.triggerDestroy(ad.id)
    }
}
