package ir.tapsell.mediation.billboard.internal

import android.content.Context
import android.view.Gravity
import android.view.TextureView
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.ImageView
import ir.tapsell.mediation.billboard.utils.AspectRatioFrameLayout

/**
 * Shows a video player's picture, fitted by [resizeMode], under a shutter (its color or
 * placeholder) that is lifted at the first frame unless it is kept.
 */
internal class PlayerView(context: Context) : FrameLayout(context) {
    private val content = AspectRatioFrameLayout(context, null)
    private val surface = TextureView(context)
    val shutter = ImageView(context)
    var keepContentOnPlayerReset = false
    private var keepShutterOnVideoRender = false

    var resizeMode: ResizeMode
        get() = content.resizeMode
        set(value) {
            content.resizeMode = value
        }

    var player: VideoPlayer? = null
        set(value) {
            field?.exoPlayer?.clearVideoTextureView(surface)
            field = value
            value?.exoPlayer?.setVideoTextureView(surface)
            value?.listeners?.sizeChange?.add {
                content.aspectRatio = if (it.height == 0) 0f else it.width * it.pixelWidthHeightRatio / it.height
            }
        }

    init {
        content.addView(surface, LayoutParams(MATCH_PARENT, MATCH_PARENT))
        addView(content, LayoutParams(MATCH_PARENT, MATCH_PARENT, Gravity.CENTER))
        addView(shutter, LayoutParams(MATCH_PARENT, MATCH_PARENT))
    }

    fun setKeepShutterOnVideoRender(keep: Boolean) {
        keepShutterOnVideoRender = keep
    }

    fun setShutterBackgroundColor(color: Int) = shutter.setBackgroundColor(color)

    fun hideShutter() {
        if (!keepShutterOnVideoRender) shutter.visibility = View.INVISIBLE
    }
}

/** Lets a measured aspect-ratio layout post its next pass once. */
internal class PostLayoutTask(val layout: AspectRatioFrameLayout) : Runnable {
    var isPosted = false

    override fun run() {
        isPosted = false
    }
}

/** Told of an aspect-ratio layout's ratios. */
fun interface AspectRatioListener {
    fun onAspectRatioUpdated(targetAspectRatio: Float, naturalAspectRatio: Float, aspectRatioMismatch: Boolean)
}

/** A drawing that can be asked to redraw itself. */
internal fun interface InvalidatingView {
    fun invalidateSelf()
}
