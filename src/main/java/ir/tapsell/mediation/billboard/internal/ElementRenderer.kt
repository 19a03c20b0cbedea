/*
 * Puts ad elements into a ConstraintLayout and times when they show and hide. render clears the
 * layout and adds a view for each element that produces one. renderElements then sizes, shows and
 * anchors those views through one ConstraintSet, and scheduleElements hands show and hide actions
 * to the trigger resolver. Each element has a portrait and a landscape position, picked from the
 * current configuration, and each side can point at the page or at another view.
 */
package ir.tapsell.mediation.billboard.internal

import android.content.Context
import android.content.res.Configuration
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import ir.tapsell.mediation.billboard.LogTag
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerResolver
import ir.tapsell.mediation.billboard.ad.element.Element
import ir.tapsell.mediation.core.internal.log.Tlog

internal class ElementRenderer(
    val context: Context,
    val triggerResolver: TriggerResolver,
) {
    /**
     * Constraints are keyed by each element's viewId; render adds the views to the layout before
     * calling this.
     */
    fun renderElements(
        constraintLayout: ConstraintLayout,
        elements: List<Element>,
    ) {
        val set = ConstraintSet()

        // Snapshot the current constraints of every child of the layout, so an untouched child
        // keeps its current layout once the set is applied.
        set.clone(constraintLayout)
        elements.forEach {
            // Clearing drops the cloned constraints of this view, so only the size, visibility and
            // anchors written below take effect for it.
            set.clear(it.viewId)
            it.resizeView(context, set)
            it.setViewVisibility(context, set)
            val viewId = it.viewId
            val position = it.position
            val orientation = context.resources.configuration.orientation
            // Any orientation other than landscape, including an undefined one, uses the portrait
            // position.
            val orientationPosition = when (orientation) {
                Configuration.ORIENTATION_LANDSCAPE -> {
                    position.landscape
                }

                else -> {
                    position.portrait
                }
            }
            // A "PAGE" target anchors the side to the parent layout (id 0)
            val start = orientationPosition.left
            val end = orientationPosition.right
            // Side codes here are 1 left, 2 right, 3 top and 4 bottom. With no horizontal side
            // given, each side is tied to the same side of the page, which centres the element.
            if (start == null && end == null) {
                set.connect(viewId, 1, ConstraintSet.PARENT_ID, 1)
                set.connect(viewId, 2, ConstraintSet.PARENT_ID, 2)
            }
            // When only one horizontal side is given, only that edge is connected and the other
            // stays free.
            if (start != null) {
                set.connect(
                    viewId,
                    1,
                    if (start.target == "PAGE") {
                        0
                    } else {
                        ClickListenerRegistry.idFor(start.target)
                    },
                    start.targetSide.ref,
                    DimensionConverter.toPixels(start.margin, context),
                )
            }

            if (end != null) {
                set.connect(
                    viewId,
                    2,
                    if (end.target == "PAGE") {
                        0
                    } else {
                        ClickListenerRegistry.idFor(end.target)
                    },
                    end.targetSide.ref,
                    DimensionConverter.toPixels(end.margin, context),
                )
            }
            val top = orientationPosition.top
            val bottom = orientationPosition.bottom
            // Vertical sides follow the same rule: with neither given, the element is centred
            // vertically on the page.
            if (top == null && bottom == null) {
                set.connect(viewId, 3, ConstraintSet.PARENT_ID, 3)
                set.connect(viewId, 4, ConstraintSet.PARENT_ID, 4)
            }

            if (top != null) {
                set.connect(
                    viewId,
                    3,
                    if (top.target == "PAGE") {
                        0
                    } else {
                        ClickListenerRegistry.idFor(top.target)
                    },
                    top.targetSide.ref,
                    DimensionConverter.toPixels(top.margin, context),
                )
            }

            if (bottom != null) {
                set.connect(
                    viewId,
                    4,
                    if (bottom.target == "PAGE") {
                        0
                    } else {
                        ClickListenerRegistry.idFor(bottom.target)
                    },
                    bottom.targetSide.ref,
                    DimensionConverter.toPixels(bottom.margin, context),
                )
            }
        }
        // Applied once after the loop, so every element's constraints reach the layout together.
        set.applyTo(constraintLayout)
        // Clearing the layout's own set leaves the constraints just written by applyTo to drive
        // the layout.
        constraintLayout.setConstraintSet(null)
        constraintLayout.requestLayout()
    }

    /**
     * Only registers timing; appearView and disappearView run later when the trigger resolver
     * fires, keyed by the element's ad id and tag.
     */
    fun scheduleElements(elements: List<Element>) {
        elements.forEach {
            Tlog.trace(
                LogTag.T_BILLBOARD,
                LogTag.T_DRAW,
                "Drawing element.",
                "Type" to it.type,
                "Tag" to it.tag,
            )
            triggerResolver.schedule(
                it.appearTime,
                it.adId,
                TagElement(it.tag),
            ) {
                it.appearView(context)
            }
            // An element with no hide time gets no hide action and stays visible once shown.
            it.hideTime?.let { hideTime ->
                triggerResolver.schedule(
                    hideTime,
                    it.adId,
                    TagElement(it.tag),
                ) {
                    it.disappearView()
                }
            }
        }
    }

    /**
     * A null layout makes this a no-op; existing children are removed first, so each render starts
     * from an empty layout.
     */
    fun render(constraintLayout: ConstraintLayout?, elements: List<Element>) {
        if (constraintLayout == null) return
        constraintLayout.removeAllViews()
        elements.forEach {
            val view = it.initiateView(context)
            // An element whose initiateView returns null gets no view, but it is still passed on
            // to renderElements and scheduleElements.
            if (view != null) {
                // Each view starts with 0 by 0 params; its final size and anchors come from
                // renderElements.
                constraintLayout.addView(view, ConstraintLayout.LayoutParams(0, 0))
            }
        }
        renderElements(constraintLayout, elements)
        scheduleElements(elements)
    }
}
