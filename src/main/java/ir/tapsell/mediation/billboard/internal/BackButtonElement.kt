/*
 * Models the device back button as an ad element of type DeviceBackButton, so it creates no view,
 * applies no constraints and does nothing on destroy, disappear, pause or resume. Click handling
 * works by registering a BackButtonClickAction under the ad id with the back-button click listener
 * that component.backButtonClickListener() returns. Appearing completes at once by calling the
 * appear callback directly.
 */
package ir.tapsell.mediation.billboard.internal

import android.content.Context
import android.view.View

import androidx.constraintlayout.widget.ConstraintSet

import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility
import ir.tapsell.mediation.billboard.ad.element.AppearCallback
import ir.tapsell.mediation.billboard.ad.element.Element
import ir.tapsell.mediation.billboard.ad.element.OnClick

internal class BackButtonElement(
    adId: String,
    size: Size,
    position: Position,
    visibility: Visibility,
    tag: String,
    appearTime: TriggerTime,
    disappearTime: TriggerTime?,
    isMuted: Boolean,
    onClick: OnClick
) : Element(
    Element.ElementType.DeviceBackButton,
    tag,
    adId,
    size,
    position,
    visibility,
    appearTime,
    disappearTime,
    isMuted,
    onClick
) {
    private val backButtonHandler = component.backButtonClickListener()

    /**
     * The action is stored under adId, so back presses reach this element only through the
     * listener collection that backButtonHandler keeps.
     */
    override fun setOnClickListener(context: Context){
        backButtonHandler.listeners.add(
            adId,
            BackButtonClickAction(this, context)
        )
    }

    override fun onDestroy() = Unit

    // The device back button has no view of its own.
    override fun createView(context: Context): View? = null

    override fun applyConstraints(context: Context, constraintSet: ConstraintSet) = Unit

    /**
     * Reports the element as appeared right away because there is nothing to show or animate.
     */
    override fun appear(context: Context, onAppeared: AppearCallback) {
        onAppeared()
    }

    override fun onDisappear() = Unit

    override fun onPause() = Unit

    override fun onResume() = Unit
}
