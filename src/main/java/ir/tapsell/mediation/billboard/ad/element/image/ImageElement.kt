/*
 * Builds and drives the image element of a billboard ad. createView makes an ImageView set up from
 * the constructor's scale type, optional shape and optional placeholder, then hands it to the
 * injected ImageLoader for the url. The loader is shared by three calls: createView loads into the
 * view, load preloads the url and resets any existing view, and onDestroy cancels work for the
 * same url. The injection in init must run before any of these, because imageLoader is lateinit.
 */
package ir.tapsell.mediation.billboard.ad.element.image

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintSet
import ir.tapsell.mediation.billboard.ad.draw.Placeholder
import ir.tapsell.mediation.billboard.ad.draw.animation.Animation
import ir.tapsell.mediation.billboard.ad.draw.animation.AnimationHelper
import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.shape.Shape
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility
import ir.tapsell.mediation.billboard.ad.element.Element
import ir.tapsell.mediation.billboard.ad.element.AppearCallback
import ir.tapsell.mediation.billboard.ad.element.OnClick
import ir.tapsell.mediation.billboard.internal.ClearImageAction
import ir.tapsell.mediation.billboard.internal.ImageLoadFailureHandler
import ir.tapsell.mediation.billboard.internal.ImageLoader
import ir.tapsell.mediation.billboard.internal.ImageScaleType
import ir.tapsell.mediation.billboard.internal.ImageViewUtils
import ir.tapsell.mediation.billboard.internal.ShapeOutlineProvider
import javax.inject.Inject

/**
 * Passes interactive to the base class as its mandatory flag and time as its hideTime. placeholder
 * is the only argument with a default.
 */
internal class ImageElement(
    tag: String,
    adId: String,
    size: Size,
    position: Position,
    visibility: Visibility,
    appearTime: TriggerTime,
    time: TriggerTime?,
    interactive: Boolean,
    onClick: OnClick,
    appearAnimations: List<Animation>,
    val url: String,
    val contentScale: ImageScaleType,
    val shape: Shape?,
    val placeholder: Placeholder? = null,
) : Element(
    type = Element.ElementType.Image,
    tag = tag,
    adId = adId,
    size = size,
    position = position,
    visibility = visibility,
    appearTime = appearTime,
    hideTime = time,
    mandatory = interactive,
    onClick = onClick,
    animation = appearAnimations,
) {

    @Inject
    lateinit var imageLoader: ImageLoader

    init {
        component.inject(this)
    }

    override fun applyConstraints(context: Context, constraintSet: ConstraintSet) {
    }

    /**
     * Calls onElementAppeared first and only then plays the appear animations. So the callback
     * fires even when no view has been created yet and nothing animates.
     */
    override fun appear(context: Context, onElementAppeared: AppearCallback) {
        onElementAppeared()
        view?.let {
            AnimationHelper.play(it, animation)
        }
    }

    override fun onDisappear() {
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun onDestroy() {
        imageLoader.cancel(url)
    }

    fun load() {
        imageLoader.preload(url)
        // After the preload, a view that is not an ImageView, or no view at all, is left
        // untouched.
        val imageView = view as? ImageView
        if (imageView != null) ImageViewUtils.reset(imageView)
    }

    override fun createView(context: Context): View {
        val imageView = ImageView(context)
        // This when is used as an expression, so it must cover every ImageScaleType value. A new
        // value needs a mapping here before the code compiles.
        imageView.scaleType = when (contentScale) {
            ImageScaleType.FIT_XY -> ImageView.ScaleType.FIT_XY
            ImageScaleType.FIT_CENTER -> ImageView.ScaleType.FIT_CENTER
            ImageScaleType.CENTER_CROP -> ImageView.ScaleType.CENTER_CROP
        }

        if (shape != null) {
            // An outline provider alone only shapes shadows. clipToOutline makes the drawn image
            // follow the shape too.
            imageView.outlineProvider = ShapeOutlineProvider(shape, imageView)
            imageView.clipToOutline = true
        }
        placeholder?.let {
            ImageViewUtils.applyPlaceholder(imageView, it)
        }

        // The placeholder is applied before the load starts, so it is already on the view when the
        // loader begins. The clear action and the failure handler both get this view, and the
        // failure handler also gets this element.
        imageLoader.load(
            imageView,
            url,
            ClearImageAction(imageView),
            ImageLoadFailureHandler(this, imageView)
        )
        return imageView
    }
}
