/*
 * Draws a horizontal progress bar. A full-width rounded track sits under an indicator whose right
 * edge is the bound width times secondaryAnimator's current value. Both shapes are scaled
 * vertically about the center by primaryAnimator's fraction. Each animator calls invalidateSelf on
 * change, so draw reruns with fresh values. Alpha and color filter calls are ignored.
 */
package ir.tapsell.mediation.billboard.internal

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import androidx.core.graphics.withScale

/**
 * A horizontal progress bar drawn as a rounded track in [trackColor] with the progressed part on top of it in
 * [indicatorColor].
 */
internal class LinearProgressDrawable : Drawable() {
    var progress = 0F
    internal val primaryAnimator = FadeAnimator { invalidateSelf() }
    internal val secondaryAnimator = ProgressAnimator({ invalidateSelf() })
    var indicatorColor = Color.BLACK
    var trackColor = Color.YELLOW
    var enabled = true

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }

    override fun draw(canvas: Canvas) {
        val fraction = primaryAnimator.fraction
        val centerX = bounds.exactCenterX()
        val centerY = bounds.exactCenterY()
        // Vertical scaling makes the bar grow from, or collapse to, its center line; at fraction 0
        // it is flat.
        canvas.withScale(1f, fraction, centerX, centerY) {
            paint.color = trackColor
            // A corner radius of half the height gives pill-shaped ends.
            canvas.drawRoundRect(
                bounds.left.toFloat(),
                bounds.top.toFloat(),
                bounds.right.toFloat(),
                bounds.bottom.toFloat(),
                bounds.height() / 2f,
                bounds.height() / 2f,
                paint
            )
            // Drawn after the track so the indicator covers it.
            paint.color = indicatorColor
            // The right edge is the bound width times the animated value, for example x = 100 for
            // a 200 px width at 0.5.
            canvas.drawRoundRect(
                bounds.left.toFloat(),
                bounds.top.toFloat(),
                (bounds.width() * secondaryAnimator.currentValue),
                bounds.bottom.toFloat(),
                bounds.height() / 2f,
                bounds.height() / 2f,
                paint
            )
        }
    }

    override fun setAlpha(alpha: Int) {
        // Do nothing.
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        // Do nothing.
    }

    @Suppress("DeprecatedCallableAddReplaceWith")
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
