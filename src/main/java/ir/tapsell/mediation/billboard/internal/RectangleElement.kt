/*
 * A billboard element that draws as a FrameLayout filled with a solid background color and, when a
 * Shape is given, clipped to that shape's outline. The creation, pause, resume, disappear and
 * constraint hooks add no behavior here. Appearance is reported at once, and any animation runs
 * afterwards on the created view.
 */
package ir.tapsell.mediation.billboard.internal

import android.content.Context
import android.view.View
import android.widget.FrameLayout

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

internal class RectangleElement(
    tag: String,
    adId: String,
    size: Size,
    position: Position,
    visibility: Visibility,
    appearTime: TriggerTime,
    time: TriggerTime?,
    mandatory: Boolean,
    onClick: OnClick,
    appearAnimations: List<Animation>,
    private val backgroundColor: Int,
    private val shape: Shape?
) : Element(
    Element.ElementType.Rectangle, tag, adId, size, position, visibility, appearTime, time, mandatory, onClick, appearAnimations
) {
    override fun onDestroy() {

    }

    override fun applyConstraints(context: Context, constraintSet: ConstraintSet) {

    }

    override fun appear(context: Context, onAppeared: AppearCallback) {
        // The callback fires before the animation starts, and it still fires when no view exists.
        // In that case the method returns without animating.
        onAppeared.invoke()
        val view = view ?: return
        AnimationHelper.play(view, animation)
    }

    override fun onPause() {
    }

    override fun onResume() {
    }

    override fun onDisappear() {
    }

    override fun createView(context: Context): View {
        val view = FrameLayout(context)

        view.setBackgroundColor(backgroundColor)

        // Setting outlineProvider alone only shapes shadows. clipToOutline is what cuts the
        // background color to the shape.
        if (shape != null) {
            view.outlineProvider = ShapeOutlineProvider(shape, view)
            view.clipToOutline = true
        }

        return view
    }
}
