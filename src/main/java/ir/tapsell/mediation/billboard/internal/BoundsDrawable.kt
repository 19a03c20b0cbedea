/*
 * Wraps a drawable resolved by name so it can be drawn at any bounds over an optional solid
 * background, starting out at the resolved drawable's intrinsic size.
 */
package ir.tapsell.mediation.billboard.internal

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt

internal class BoundsDrawable(context: Context, name: String) : Drawable() {
    @ColorInt
    var backgroundColor: Int = 0
    /**
     * Intrinsic width sits in the high 32 bits and height in the low 32; a 48x24 drawable gives
     * (48 shl 32) or 24, and a height of -1 survives the mask and toInt.
     */
    val packedSize: Long
    private val drawable: Drawable

    init {
        drawable = DrawableResolver.resolve(context, name)
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        val width = drawable.intrinsicWidth
        val height = drawable.intrinsicHeight
        // Width in the high 32 bits, height in the low 32 bits
        packedSize = width.toLong() shl 32 or (height.toLong() and 0xffffffffL)

        // drawable must be assigned before this, because setBounds calls onBoundsChange, which
        // forwards the bounds to it.
        setBounds(0, 0, (packedSize shr 32).toInt(), (packedSize and 0xffffffffL).toInt())
    }

    override fun draw(canvas: Canvas) {
        // Zero skips the fill; any other color fills the whole canvas clip under the drawable.
        if (backgroundColor != 0) {
            canvas.drawColor(backgroundColor)
        }
        drawable.draw(canvas)
    }

    override fun onBoundsChange(bounds: Rect) {
        drawable.bounds = bounds
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
}
