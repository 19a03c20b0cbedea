/*
 * Wraps another drawable and draws it inside its own bounds. A backing drawable that is larger
 * than those bounds is scaled down uniformly, while one that fits is centered at its own size. The
 * wrapper registers itself as the backing drawable's callback, so invalidations of the backing
 * propagate through invalidateSelf. Scheduling requests are dropped.
 */
package ir.tapsell.mediation.billboard.internal

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

import kotlin.math.min

internal class FitDrawable(private val backing: Drawable) : Drawable(), Drawable.Callback {
    init {
        backing.callback = this
    }

    override fun draw(canvas: Canvas) {
        val centerX = (bounds.width() - backing.bounds.width()) / 2f
        val centerY = (bounds.height() - backing.bounds.height()) / 2f
        // Each scale is capped at 1, so the backing is never enlarged; for example, 200x100 bounds
        // with a 400x100 backing give scaleX 0.5, scaleY 1 and scale 0.5.
        val scaleX: Float = min(bounds.width().toFloat() / backing.bounds.width(), 1f)
        val scaleY: Float = min(bounds.height().toFloat() / backing.bounds.height(), 1f)
        canvas.save()

        // Shrink when the backing drawable does not fit, otherwise center it.
        val scale = min(scaleX, scaleY)
        if (scale < 1f) {
            // Scaling happens about the canvas origin with no translation, so a shrunk backing is
            // anchored at the top-left rather than centered.
            canvas.scale(scale, scale)
        } else {
            canvas.translate(centerX, centerY)
        }

        backing.draw(canvas)
        canvas.restore()
    }

    /**
     * Alpha and color filter requests are ignored, both here and for the backing drawable.
     */
    override fun setAlpha(alpha: Int) = Unit

    override fun setColorFilter(colorFilter: ColorFilter?) = Unit

    @Suppress("DEPRECATION")
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun invalidateDrawable(who: Drawable) {
        invalidateSelf()
    }

    override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) = Unit

    override fun unscheduleDrawable(who: Drawable, what: Runnable) = Unit
}
