package ir.tapsell.mediation.billboard.internal

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.widget.ImageView
import ir.tapsell.mediation.billboard.ad.draw.Placeholder
import ir.tapsell.mediation.billboard.ad.draw.size.DimensionSize
import pl.droidsonroids.gif.GifDrawable

/**
 * Loads an image from its URL into a view. On success the view's placeholder is cleared; on
 * failure the handler is told.
 */
internal interface ImageLoader {
    fun preload(url: String) {}

    fun load(imageView: ImageView, url: String, clearAction: ClearImageAction, errorCallback: ImageLoadFailureHandler)

    fun cancel(url: String) {}
}

/** Shows an image that has arrived, then clears the placeholder. */
internal fun ImageView.show(bitmap: Bitmap, clearAction: ClearImageAction) {
    setImageBitmap(bitmap)
    clearAction()
}

internal fun ImageView.show(gif: GifDrawable, clearAction: ClearImageAction) {
    setImageDrawable(gif)
    gif.start()
    clearAction()
}

/** Takes the placeholder away. */
internal fun ImageView.clear() {
    background = null
}

/**
 * Placeholders are shown behind an image, or on a video's shutter, until it arrives: an icon, a
 * ring or three pulsing dots, in their colors and size.
 */
internal object ImageViewUtils {
    fun reset(imageView: ImageView) = imageView.setImageDrawable(null)

    fun applyPlaceholder(imageView: ImageView, placeholder: Placeholder) {
        imageView.background = FitDrawable(drawableOf(imageView, placeholder))
    }

    fun setPlaceholder(playerView: PlayerView, placeholder: Placeholder) =
        playerView.shutter.setImageDrawable(FitDrawable(drawableOf(playerView.shutter, placeholder)))

    private fun drawableOf(view: ImageView, placeholder: Placeholder): Drawable {
        val drawable = when (placeholder) {
            is Placeholder.Icon -> BoundsDrawable(view.context, placeholder.name).also {
                it.backgroundColor = placeholder.backgroundColor?.value?.value ?: 0
            }
            is Placeholder.Circular -> CircularProgressDrawable().also {
                it.accentColor = placeholder.color?.value?.value ?: Color.GRAY
            }
            is Placeholder.Dots -> LoadingDrawable().also {
                it.backgroundColor = placeholder.backgroundColor?.value?.value ?: 0
            }
        }
        val side = (placeholder.size as? DimensionSize.Exact)?.let { DimensionConverter.toPixels(it.value, view.context) }
        if (side != null) drawable.setBounds(0, 0, side, side) else if (drawable.bounds.isEmpty) drawable.setBounds(0, 0, 48.dp, 48.dp)
        return drawable
    }
}
