/*
 * Draws a three-dot loading indicator in which the middle dot grows while the side dots shrink,
 * then the reverse, driven by an infinite, reversing 500 ms ValueAnimator. Each animation frame
 * stores the animated fraction in progress and invalidates, and draw derives radii and spacing
 * from the current bounds. The animator starts on construction and is cancelled or restarted from
 * setVisible. The bounds start at 48 by 48 dp.
 */
package ir.tapsell.mediation.billboard.internal

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable

import kotlin.math.max
import kotlin.math.min

internal class LoadingDrawable : Drawable() {
    // Width in the upper 32 bits, height in the lower 32 bits.
    private val initialSize = 48.dp.toLong() shl 32 or (48.dp.toLong() and 0xFFFFFFFFL)
    /**
     * currentSize only feeds the initial setBounds; later size changes arrive through
     * onBoundsChange.
     */
    private var currentSize = initialSize
    private var progress = 0f
    private val animator: ValueAnimator
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
    }

    /**
     * Zero means no background fill; any other ARGB value is painted over the whole canvas before
     * the dots.
     */
    public var backgroundColor: Int = 0

    init {
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            duration = 500
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidateSelf()
            }
        }
        animator.start()

        setBounds(0, 0, (currentSize shr 32).toInt(), (currentSize and 0xFFFFFFFF).toInt())
    }

    override fun draw(canvas: Canvas) {
        if (backgroundColor != 0) {
            canvas.drawColor(backgroundColor)
        }
        // Because width/3 is never smaller than width/4, this equals half of min(height, width/3);
        // for 144x144 px that is min(144, 48) = 48, giving 24.
        val minDimension = max(
            min(bounds.height(), bounds.width() / 3),
            min(bounds.height(), bounds.width() / 4)
        ) / 2f
        // The radius swings between 85% and 100% of minDimension; for 24 that is 20.4 up to 24,
        // and maxRadius is the 3.6 difference.
        val minRadius = minDimension * .85f
        val maxRadius = minDimension - minRadius
        // The side dot centres sit this far from the middle one; with minDimension 24 that is 48 -
        // 3.6 + 2dp.
        val gap = (minDimension * 2 - maxRadius + 2.dp)
        val radius = maxRadius * progress + minRadius
        canvas.drawCircle(
            bounds.exactCenterX(),
            bounds.exactCenterY(),
            radius,
            paint
        )
        // Side dots pulse opposite to the middle one.
        canvas.save()
        canvas.translate(gap, 0f)
        val rightRadius = maxRadius * (1 - progress) + minRadius
        canvas.drawCircle(
            bounds.exactCenterX(),
            bounds.exactCenterY(),
            rightRadius,
            paint
        )
        canvas.restore()
        canvas.save()
        canvas.translate(-gap, 0f)
        val leftRadius = maxRadius * (1 - progress) + minRadius
        canvas.drawCircle(
            bounds.exactCenterX(),
            bounds.exactCenterY(),
            leftRadius,
            paint
        )
        canvas.restore()
    }

    override fun setVisible(visible: Boolean, restart: Boolean): Boolean {
        val changed = super.setVisible(visible, restart)
        if (visible) {
            // The isStarted check avoids restarting the pulse mid-cycle when the animator is
            // already running.
            if (!animator.isStarted) animator.start()
        } else {
            // Cancelling stops the update callbacks, so a hidden drawable no longer invalidates
            // itself on every frame.
            animator.cancel()
        }
        return changed
    }

    override fun setAlpha(alpha: Int) = Unit

    override fun setColorFilter(colorFilter: ColorFilter?) = Unit

    @Suppress("DEPRECATION")
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    /**
     * Redraws so that the radii and gap recomputed from the new bounds take effect.
     */
    override fun onBoundsChange(bounds: Rect) {
        invalidateSelf()
    }
}
