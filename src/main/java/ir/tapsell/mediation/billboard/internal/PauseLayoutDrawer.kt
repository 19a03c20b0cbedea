/*
 * Draws the pause overlay on top of an ad page. The first call builds a dimmed, full-size
 * ConstraintLayout, adds it to the container and renders the pause elements into it. Later calls
 * reuse that cached view, make it visible again and re-show each element, ignoring the container
 * argument.
 */
package ir.tapsell.mediation.billboard.internal

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import ir.tapsell.mediation.billboard.ad.Ad
import ir.tapsell.mediation.core.LogTag
import ir.tapsell.mediation.core.internal.log.Tlog
import kotlin.math.roundToInt

internal class PauseLayoutDrawer(
    private val context: Context,
    internal val layoutDrawHelper: ElementRenderer,
) {
    internal var pauseView: ConstraintLayout? = null

    fun drawPauseLayout(
        pauseLayout: Ad.Page.PauseLayout,
        container: ConstraintLayout,
    ) {
        if (pauseView == null) {
            pauseView =
                ConstraintLayout(context).apply {
                    id = View.generateViewId()
                    val backgroundColor =
                        try {
                            val windowDimLevel =
                                pauseLayout.windowDimLevel.let {
                                    // Dim levels outside 0..1 fall back to 0.5. For example, 0.5
                                    // becomes 128, hex "80" and the colour "#80000000", a
                                    // half-transparent black. A level of 0.03 becomes 8, whose hex
                                    // "8" is padded to "08".
                                    if (it in 0.0..1.0) {
                                        it
                                    } else {
                                        0.5f
                                    }
                                }
                            val opacity = (windowDimLevel * 255).roundToInt()
                            val opacityHex = Integer.toHexString(opacity)
                            val formattedOpacityHex =
                                if (opacityHex.length < 2) {
                                    "0$opacityHex"
                                } else {
                                    opacityHex
                                }
                            Color.parseColor(
                                "#" + formattedOpacityHex + "000000",
                            )
                        } catch (e: IllegalArgumentException) {
                            Tlog.error(LogTag.T_UTILS, "Error trying to parse dim background color", e)
                            Color.GRAY
                        }
                    setBackgroundColor(backgroundColor)
                    // An elevation of 25 lifts the overlay above sibling views with lower
                    // elevation, so it covers the ad content.
                    elevation = 25f
                    container.addView(this, ConstraintLayout.LayoutParams(-1, -1))
                    layoutDrawHelper.render(this, pauseLayout.elements)
                }
        } else {
            pauseView?.visibility = View.VISIBLE
            pauseLayout.elements.forEach {
                it.appearView(context)
            }
        }
    }
}
