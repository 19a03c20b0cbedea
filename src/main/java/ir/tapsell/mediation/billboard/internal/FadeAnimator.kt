/*
 * Drives a 400 ms linear fade between fully shown (1) and hidden (0), storing the current fraction
 * and calling the updater on every animation frame so the owner can redraw.
 */
package ir.tapsell.mediation.billboard.internal

import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator

internal class FadeAnimator(updater: () -> Unit) {
    private var visible = true
    internal var fraction = 1f
        private set

    private val animator = ValueAnimator.ofFloat(1f).also {
        it.duration = 400 // in millis
        it.interpolator = LinearInterpolator()
        it.addUpdateListener {
            fraction = it.animatedValue as Float
            updater()
        }
    }

    fun fade(show: Boolean) {
        // Repeated calls with the current target do nothing, so calling fade(false) twice starts
        // only one animation.
        if (visible == show) return
        visible = show
        animator.setFloatValues(
            *if (show) {
                floatArrayOf(0f, 1f)
            } else {
                floatArrayOf(1f, 0f)
            }
        )
        animator.start()
    }
}
