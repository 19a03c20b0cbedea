package ir.tapsell.mediation.billboard.internal

import android.content.Context
import android.content.res.Resources
import android.graphics.Outline
import android.graphics.Path
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewOutlineProvider
import android.view.WindowInsets
import ir.tapsell.mediation.billboard.ad.draw.shape.Shape
import ir.tapsell.mediation.billboard.ad.draw.size.DimensionSize
import ir.tapsell.mediation.billboard.ad.element.Element
import java.util.concurrent.ConcurrentHashMap

/** The key of this app on the ad server, set when the network starts. */
internal object AppConfig {
    lateinit var applicationId: String
}

/** Where a timed task belongs: to the page, or to one of its elements (by tag). */
internal sealed interface TriggerScope

internal enum class ThreadMode : TriggerScope { MAIN }

internal data class TagElement(val tag: String) : TriggerScope

internal enum class OnboardAdState { INITIATED, ACTIVE, PAUSED, TERMINATED }

internal enum class ImageScaleType { FIT_XY, FIT_CENTER, CENTER_CROP }

internal enum class ButtonStyle(val toGravity: Int) {
    START(Gravity.START or Gravity.CENTER_VERTICAL),
    CENTER(Gravity.CENTER),
    END(Gravity.END or Gravity.CENTER_VERTICAL),
}

internal enum class TextEllipsize(val truncateAt: TextUtils.TruncateAt) {
    START(TextUtils.TruncateAt.START),
    MIDDLE(TextUtils.TruncateAt.MIDDLE),
    END(TextUtils.TruncateAt.END),
    MARQUEE(TextUtils.TruncateAt.MARQUEE),
}

/** How a video's picture fits its view. */
enum class ResizeMode { FIT, FIXED_WIDTH, FIXED_HEIGHT, ZOOM }

/** A side as large as its content. */
internal object WrapContentSize : DimensionSize()

/** A side stretched between its constraints. */
internal object MatchConstraintSize : DimensionSize()

internal object CircleShape : Shape()

/** Converts lengths in dp to pixels of this device. */
internal object DimensionConverter {
    fun toPixels(value: Float, context: Context): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics).toInt()

    fun toPixels(value: Int, context: Context): Int = toPixels(value.toFloat(), context)
}

internal val Int.dp: Int get() = (this * Resources.getSystem().displayMetrics.density).toInt()
internal val Float.dp: Float get() = this * Resources.getSystem().displayMetrics.density

/** The view id of each element tag, the same for every element with that tag. */
internal object ClickListenerRegistry {
    private val ids = ConcurrentHashMap<String, Int>()

    fun idFor(tag: String): Int = ids.getOrPut(tag) { View.generateViewId() }

    /** Keeps the element as its ad's, under the ad's id. */
    fun register(elements: MutableMap<String, Element>, adId: String, element: Element) {
        elements[adId] = element
    }
}

/** Adds an item to the list kept under the key, making the list on first use. */
internal fun <T> MutableMap<String, MutableList<T>>.add(key: String, item: T) {
    getOrPut(key) { mutableListOf() }.add(item)
}

/** Full-screen ads draw under the system bars from API 30 on. */
internal object Api30Helper {
    fun configure(view: View) {
        if (android.os.Build.VERSION.SDK_INT < 30) return
        view.post { view.windowInsetsController?.hide(WindowInsets.Type.systemBars()) }
    }
}

/** Clips a view to its element's shape; radii are in dp. */
internal class ShapeOutlineProvider(private val shape: Shape, view: View) : ViewOutlineProvider() {
    private val density = view.resources.displayMetrics.density

    override fun getOutline(view: View, outline: Outline) {
        val width = view.width.toFloat()
        val height = view.height.toFloat()
        when (shape) {
            is Shape.AllRounded -> outline.setRoundRect(0, 0, view.width, view.height, shape.radius * density)
            is Shape.Rounded -> outline.setPath(
                Path().apply {
                    val radii = listOf(shape.topLeft, shape.topRight, shape.bottomRight, shape.bottomLeft)
                        .flatMap { listOf(it * density, it * density) }
                    addRoundRect(0f, 0f, width, height, radii.toFloatArray(), Path.Direction.CW)
                },
            )
            else -> outline.setOval(0, 0, view.width, view.height)
        }
    }
}

/** Run when a step is to be tried again. */
internal typealias RetryCallback = () -> Unit

/** Run to redraw a progress drawable. */
internal typealias ProgressUpdateCallback = () -> Unit

/** A point of a timed playback: where it is and how long it lasts, in ms. */
internal data class ProgressUpdate(val position: Long, val duration: Long)

/** The drawable a progress view shows. */
internal sealed interface ProgressStyle

/** A press of the device's back button, taken as a click on the ad's back-button element once it shows. */
internal class BackButtonClickAction(private val element: Element, private val context: Context) : () -> Unit {
    override fun invoke() {
        if (element.isShownFor(context)) element.handleClick(context)
    }
}

/** Says whether the network needs starting in a context, and starts it. */
internal interface BillboardInitHelper {
    fun isNeeded(context: Context): Boolean
    fun initialize(context: Context)
}

/** What an element of a page is known by. */
internal interface Element2
