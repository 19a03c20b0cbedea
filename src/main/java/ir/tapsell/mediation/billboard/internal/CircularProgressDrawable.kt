/*
 * Draws a circular progress ring. Its sweep follows rotationAnimator's current value, and its
 * stroke width follows fadeAnimator's fraction; when filled, the ring's scale follows that
 * fraction too. Both animators call invalidateSelf, so every animation step redraws. draw builds a
 * square arc box centered in the bounds and rotates the canvas so the arc starts at the top. It
 * then paints the progress arc and, when accentColor is set, an accent arc over the rest of the
 * circle. Alpha and color filter calls are ignored.
 */
package ir.tapsell.mediation.billboard.internal

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.graphics.withScale
import kotlin.math.min

/**
 * A circular progress indicator drawn as two arcs: the progress arc in [color] and, if set, the remaining part of
 * the circle in [accentColor].
 */
internal class CircularProgressDrawable : Drawable() {
    var progress = 0F

    /**
     * The color of the remaining part of the circle; `0` leaves it undrawn.
     */
    var accentColor = 0

    /**
     * Determines whether the arcs are drawn filled instead of as strokes.
     */
    var filled = false
    internal val fadeAnimator = FadeAnimator {
        invalidateSelf()
    }
    internal val rotationAnimator = ProgressAnimator(AccelerateDecelerateInterpolator(), { invalidateSelf() })
    var color = Color.BLACK
    var enabled = true

    /**
     * Four dp converted with the system display density, for example 12 px at density 3.
     */
    private val strokeWidth = Resources.getSystem().displayMetrics.density * 4F
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = this@CircularProgressDrawable.strokeWidth
        strokeCap = Paint.Cap.ROUND
    }
    private val arcBounds = RectF()

    override fun draw(canvas: Canvas) {
        val centerX = bounds.exactCenterX()
        val centerY = bounds.exactCenterY()
        // Gives a square of the smaller bound side, centered in the bounds, then shrinks it by
        // half the stroke so the stroke stays inside. For example, 100x80 bounds with a 12 px
        // stroke give a 68 px square.
        arcBounds.set(centerX, centerY, centerX, centerY)
        val radius = min(bounds.width(), bounds.height()) / 2F
        arcBounds.inset(-radius, -radius)
        arcBounds.inset(strokeWidth / 2F, strokeWidth / 2F)
        paint.style = if (filled) Paint.Style.FILL_AND_STROKE else Paint.Style.STROKE
        // The stroke thins with the fade fraction and vanishes at 0.
        paint.strokeWidth = strokeWidth * fadeAnimator.fraction

        val progressStartAngle = 0F
        // Used as the sweep in degrees, for example 0.25 gives 90.
        val progressEndAngle = progressStartAngle + 360 * rotationAnimator.currentValue

        val save = canvas.save()
        // Rotating by -90 moves the zero angle from three o'clock to twelve o'clock.
        canvas.rotate(-90F, centerX, centerY)
        try {
            // Filled rings also shrink about the center with the fade fraction; stroked rings keep
            // full size.
            val scale = if (filled) fadeAnimator.fraction else 1F
            canvas.withScale(scale, scale, centerX, centerY) {
                // An unfilled ring with zero stroke would show nothing, so both arcs are skipped.
                val hideStroke = !filled && paint.strokeWidth == 0F
                if (!hideStroke) {
                    paint.color = color
                    drawArc(arcBounds, progressStartAngle, progressEndAngle, filled, paint)
                }

                if (accentColor != 0 && !hideStroke) {
                    paint.color = accentColor
                    // The accent arc starts after the progress arc and sweeps the remainder. For
                    // stroked rings it leaves a gap of half the stroke width value at each end.
                    // For example, sweep 90 with stroke 12 gives start 96 and sweep 258.
                    drawArc(
                        arcBounds, progressStartAngle + (progressEndAngle + if (!filled) strokeWidth / 2F else 0F),
                        360F - progressEndAngle - (if (!filled) strokeWidth / 2F else 0F) * 2, filled, paint
                    )
                }
            }
        } finally {
            // Restoring in finally undoes the rotation and scale even if drawing throws.
            canvas.restoreToCount(save)
        }
    }

    override fun setAlpha(alpha: Int) {
        // Do nothing.
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        // Do nothing.
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
