/*
 * Builds the billboard icon element: a tinted, optionally shaped ImageView made from a named
 * drawable, which swaps between a primary and a secondary icon each time the ad's relay fires.
 * Injection fills mutationNotifier before init subscribes to it. createView shows the primary
 * icon, and each relay event flips isPrimaryShown. The pause, resume, disappear and destroy hooks
 * are empty. Appearing reports at once and then plays the animation.
 */
package ir.tapsell.mediation.billboard.internal

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintSet
import ir.tapsell.mediation.billboard.ad.draw.animation.Animation
import ir.tapsell.mediation.billboard.ad.draw.animation.AnimationHelper
import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.shape.Shape
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility
import ir.tapsell.mediation.billboard.ad.element.AppearCallback
import ir.tapsell.mediation.billboard.ad.element.Element
import ir.tapsell.mediation.billboard.ad.element.OnClick

internal class IconElement(
    tag: String,
    adId: String,
    size: Size,
    position: Position,
    visibility: Visibility,
    appearTime: TriggerTime,
    time: TriggerTime?,
    isEnabled: Boolean,
    onClick: OnClick,
    appearAnimations: List<Animation>,
    private val primaryIconName: String,
    private val secondaryIconName: String?,
    val tint: Int,
    val iconBackgroundColor: Int,
    private val shape: Shape?,
) : Element(
    Element.ElementType.Icon, tag, adId, size, position, visibility,
    appearTime,
    time,
    isEnabled,
    onClick,
    appearAnimations,
) {
    /**
     * Set by component.inject in init, which must run before subscribe reads it.
     */
    lateinit var mutationNotifier: AdRelayRegistry
    /**
     * Starts false while the primary is shown, so the first event shows the secondary, the second
     * restores the primary, and so on.
     */
    private var isPrimaryShown = false

    init {
        component.inject(this)
        mutationNotifier.subscribe(adId) {
            // Events are ignored without a secondary icon. The view must already exist here, since
            // it is cast to ImageView.
            if (secondaryIconName != null) {
                val imageView = view as ImageView
                if (isPrimaryShown) {
                    imageView.setImageDrawable(DrawableResolver.resolve(imageView.context, primaryIconName))
                } else {
                    imageView.setImageDrawable(DrawableResolver.resolve(imageView.context, secondaryIconName))
                }
                isPrimaryShown = !isPrimaryShown
            }
        }
    }

    override fun onDestroy() {
    }

    override fun applyConstraints(context: Context, constraintSet: ConstraintSet) {
        // Only raises elevation so the icon draws above lower siblings; the constraint set is left
        // untouched.
        view?.elevation = 24f
    }

    override fun appear(context: Context, onAppeared: AppearCallback) {
        // The callback runs before the animation starts, not after it ends.
        onAppeared.invoke()
        view?.let { AnimationHelper.play(it, animation) }
    }

    override fun createView(context: Context): View {
        return ImageView(context).also {
            it.setColorFilter(tint)
            it.setImageDrawable(DrawableResolver.resolve(context, primaryIconName))
            it.setBackgroundColor(iconBackgroundColor)
            if (shape != null) {
                it.outlineProvider = ShapeOutlineProvider(shape, it)
                it.clipToOutline = true
            }
        }
    }

    override fun onPause() {
    }

    override fun onResume() {
    }

    override fun onDisappear() {
    }
}
