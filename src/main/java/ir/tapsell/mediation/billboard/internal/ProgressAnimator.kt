/*
 * Animates a float from its current value to a requested target over 800 ms. The updater is called
 * on each frame, and currentValue holds the latest animated value.
 */
package ir.tapsell.mediation.billboard.internal

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator

internal class ProgressAnimator(
    interpolator: TimeInterpolator,
    private val updater: () -> Unit,
) {
    constructor(updater: ProgressUpdateCallback) : this(LinearInterpolator(), updater)

    private val animator = ValueAnimator.ofFloat(1f).apply {
        duration = 800
        this.interpolator = interpolator
        addUpdateListener {
            currentValue = it.animatedValue as Float
            updater()
        }
    }
    private var targetValue = 0f
    internal var currentValue = 0f
        private set

    fun animateTo(value: Float) {
        // Asking again for the same target does not restart the animation.
        if (value == targetValue) return
        targetValue = value
        if (animator.isRunning) {
            animator.cancel()
        }
        // Starting from currentValue lets a cancelled animation go on from where it stopped.
        animator.setFloatValues(currentValue, value)
        animator.start()
    }
}
