/*
 * Overlay variant of a full-screen ad; inherits all layout, draw and destroy behaviour.
 */
package ir.tapsell.mediation.billboard.internal

import android.widget.FrameLayout
import ir.tapsell.mediation.billboard.ad.Ad

internal class OverlayOnboardAd(ad: Ad, container: FrameLayout) :
    FullScreenOnboardAd(ad, container)
