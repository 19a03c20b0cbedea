/*
 * Base class for one drawable part of a billboard ad: it builds its view, tracks two separate
 * states, sizes the view inside a ConstraintSet and routes clicks and show failures. Subclasses
 * supply the view and the hooks; the public pause, resume, appear, disappear and destroy methods
 * check the current state before calling a hook. Each state change is pushed to relays in the
 * element state registry, keyed by adId and carrying the element tag. Appearance (APPEARED or
 * DISAPPEARED) and lifecycle (ACTIVE, paused or DESTROYED) are kept apart, and most actions need
 * lifecycle ACTIVE before they run.
 */
package ir.tapsell.mediation.billboard.ad.element

import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import ir.tapsell.mediation.billboard.LogTag
import ir.tapsell.mediation.billboard.ad.draw.animation.Animation
import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.size.DimensionSize
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.size.ratioPattern
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility
import ir.tapsell.mediation.billboard.ad.element.Element.AppearanceState.APPEARED
import ir.tapsell.mediation.billboard.ad.element.Element.AppearanceState.DISAPPEARED
import ir.tapsell.mediation.billboard.ad.element.Element.LifecycleState.ACTIVE
import ir.tapsell.mediation.billboard.ad.element.Element.LifecycleState.DESTROYED
import ir.tapsell.mediation.billboard.ad.element.Element.LifecycleState.ONSCREEN_PAUSED
import ir.tapsell.mediation.billboard.ad.element.Element.LifecycleState.PAUSED
import ir.tapsell.mediation.billboard.di.BillboardComponent
import ir.tapsell.mediation.billboard.internal.ClickListenerRegistry
import ir.tapsell.mediation.billboard.internal.DimensionConverter
import ir.tapsell.mediation.billboard.internal.MatchConstraintSize
import ir.tapsell.mediation.billboard.internal.WrapContentSize
import ir.tapsell.mediation.core.internal.TapsellException
import ir.tapsell.mediation.core.internal.TapsellInternals
import ir.tapsell.mediation.core.internal.log.Tlog
import ir.tapsell.mediation.utils.common.fetchOrCreate
import java.util.Objects

abstract class Element(
    val type: ElementType,
    val tag: String,
    val adId: String,
    open val size: Size,
    val position: Position,
    val visibility: Visibility,
    val appearTime: TriggerTime,
    val hideTime: TriggerTime? = null,
    val mandatory: Boolean,
    val onClick: OnClick,
    val animation: List<Animation> = emptyList()
) {
    /**
     * Computed once from the tag by the registry. The same id is put on the created view and
     * passed to setViewVisibility, so a ConstraintSet can refer to the element even before its
     * view exists.
     */
    val viewId: Int = ClickListenerRegistry.idFor(tag)

    /**
     * Resolved when the element is constructed; if the billboard component is unavailable,
     * construction fails with TapsellException.
     */
    internal val component = TapsellInternals.getComponent(BillboardComponent::class.java)
        ?: throw TapsellException("Unable to get billboard component in element class")
    private val elementStateRegistry = component.elementStateNotifier()
    internal val adStateNotifier = component.adStateNotifier()
    private val onClickNotifier = component.onClickNotifier()

    /**
     * Holds the view from initiateView until destroyView clears it. It is null before creation,
     * after destruction, or when createView returned null.
     */
    var view: View? = null

    /**
     * Kotlin code can assign this field directly, which skips the relays. Only setAppearanceState
     * notifies listeners.
     */
    @JvmField
    var appearanceState: AppearanceState = DISAPPEARED
    /**
     * The state is stored before the relay fires, so listeners reading appearanceState see the new
     * value. The relay fires even when the state did not change.
     */
    fun setAppearanceState(newAppearanceState: AppearanceState) {
        appearanceState = newAppearanceState

        Tlog.trace(LogTag.T_BILLBOARD, LogTag.T_DRAW,
            "Element new appearance state received.",
            "ElementTag" to tag,
            "State" to newAppearanceState.name)

        when (appearanceState) {
            AppearanceState.APPEARED -> elementStateRegistry.appearRelays.fetchOrCreate(adId).accept(tag)
            AppearanceState.DISAPPEARED -> elementStateRegistry.dismissRelays.fetchOrCreate(adId).accept(tag)
        }
    }

    /**
     * As with appearanceState, direct assignment skips notification; use setLifecycleState.
     */
    @JvmField
    var lifecycleState: LifecycleState = ACTIVE
    fun setLifecycleState(newLifecycleState: LifecycleState) {
        lifecycleState = newLifecycleState

        Tlog.trace(LogTag.T_BILLBOARD, LogTag.T_DRAW,
            "Element new state received.",
            "ElementTag" to tag,
            "State" to newLifecycleState.name)

        // PAUSED and ONSCREEN_PAUSED both go to the pause relay, so listeners cannot tell the two
        // kinds of pause apart.
        when (lifecycleState) {
            LifecycleState.ACTIVE -> elementStateRegistry.resumeRelays.fetchOrCreate(adId).accept(tag)
            LifecycleState.PAUSED -> elementStateRegistry.pauseRelays.fetchOrCreate(adId).accept(tag)
            LifecycleState.ONSCREEN_PAUSED -> elementStateRegistry.pauseRelays.fetchOrCreate(adId).accept(tag)
            LifecycleState.DESTROYED -> elementStateRegistry.destroyRelays.fetchOrCreate(adId).accept(tag)
        }
    }

    /**
     * The second also runs even when createView returns null. In that case view is overwritten
     * with null and the click listener attaches to nothing. The id is only set on a non-null view.
     */
    fun initiateView(context: Context): View? = createView(context)?.also {
        it.id = viewId
    }.also {
        view = it
        setOnClickListener(context)
    }

    abstract fun createView(context: Context): View?

    /**
     * Called when element is being destroyed.
     */
    abstract fun onDestroy()

    /**
     * Called when element is being disappeared.
     */
    abstract fun onDisappear()

    /**
     * Called when element is being appeared.
     */
    abstract fun appear(context: Context, action: AppearCallback)

    /**
     * Called when element is being paused.
     */
    abstract fun onPause()

    /**
     * Called when element is being resumed.
     */
    abstract fun onResume()

    /**
     * Only ACTIVE can pause. An element already ONSCREEN_PAUSED is left as it is without a
     * warning; any other state is logged as invalid. The hook runs before the state and relay are
     * updated.
     */
    fun pauseView() {
        if (lifecycleState == ACTIVE) {
            onPause()
            setLifecycleState(PAUSED)
        } else if (lifecycleState != ONSCREEN_PAUSED) logInvalidState("Pause")
    }

    /**
     * Unlike pauseView, any state other than ACTIVE is logged, including one that is already
     * paused.
     */
    fun pauseViewOnscreen() {
        if (lifecycleState == ACTIVE) {
            onPause()
            setLifecycleState(ONSCREEN_PAUSED)
        } else logInvalidState("PauseOnscreen")
    }

    /**
     * Resumes only from PAUSED. ONSCREEN_PAUSED is ignored silently, so an on-screen pause can
     * only be undone by resumeViewOnscreen.
     */
    fun resumeView() {
        if (lifecycleState == PAUSED) {
            onResume()
            setLifecycleState(ACTIVE)
        } else if (lifecycleState != ONSCREEN_PAUSED) logInvalidState("Resume")
    }

    fun resumeViewOnscreen() {
        if (lifecycleState == ONSCREEN_PAUSED) {
            onResume()
            setLifecycleState(ACTIVE)
        } else logInvalidState("ResumeOnscreen")
    }

    /**
     * Simply disappear element. This would not destroy it, attached as sub view.
     */
    fun disappearView() {
        // Needs ACTIVE. An ACTIVE element that has already disappeared is skipped without a log.
        if (lifecycleState == ACTIVE) {
            if (appearanceState == APPEARED) {
                onDisappear()
                setAppearanceState(DISAPPEARED)
                // INVISIBLE rather than GONE, so the view keeps its place in the layout and can
                // appear again.
                view?.visibility = View.INVISIBLE
            }
        } else logInvalidState("Disappear")
    }

    /**
     * Needs ACTIVE and DISAPPEARED. The state is not set to APPEARED here; appear receives an
     * AppearCallback bound to this element and context instead.
     */
    fun appearView(context: Context) {
        if (lifecycleState == ACTIVE) {
            if (appearanceState == DISAPPEARED) {
                Tlog.trace(LogTag.T_BILLBOARD, LogTag.T_DRAW,
                    "Appearing element.", "Tag" to tag, "ViewExists" to (view != null))
                appear(context, AppearCallback(this, context))
            }
        } else logInvalidState("Appear")
    }

    /**
     * Destroy element sub view.
     */
    fun destroyView() {
        // Any state except DESTROYED may be destroyed, including paused ones. Dropping the view
        // reference afterwards makes later view-based calls do nothing.
        if (lifecycleState != DESTROYED) {
            onDestroy()
            setLifecycleState(DESTROYED)
            view?.visibility = View.GONE
            view = null
        } else logInvalidState("Destroy")
    }

    /**
     * A click runs only when the element is APPEARED and visible in the current orientation;
     * otherwise it is logged as an error and dropped.
     */
    open fun setOnClickListener(context: Context) {
        view?.setOnClickListener {
            if (!isShownFor(context)) {
                Tlog.error(LogTag.T_BILLBOARD, LogTag.T_DRAW,
                    "Element click was invoked while in `Disappeared` state.",
                    "Tag" to tag,
                    "AppearanceState" to appearanceState,
                    "Visibility" to visibility
                )
            } else
                handleClick(context)
        }
    }

    fun handleClick(context: Context) {
        // A paused or destroyed element swallows clicks silently.
        if (lifecycleState == ACTIVE) onClickNotifier.onClick(context, adId, tag, onClick)
    }

    fun resizeView(context: Context, constraintSet: ConstraintSet) {
        view?.let { childView ->
            val configuration = context.resources.configuration
            // Only landscape picks the landscape size. Portrait and any other orientation value
            // fall back to the portrait size.
            val orientationSize: Size.OrientationSize = if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                size.landscape
            } else
                size.portrait

            // With neither dimension given, both are set to MATCH_CONSTRAINT. The two when blocks
            // below then leave them alone because both values are null.
            if (orientationSize.height == null && orientationSize.width == null) {
                constraintSet.constrainWidth(childView.id, ConstraintSet.MATCH_CONSTRAINT)
                constraintSet.constrainHeight(childView.id, ConstraintSet.MATCH_CONSTRAINT)
            }

            when (val height = orientationSize.height) {
                null -> Unit
                MatchConstraintSize -> {
                    constraintSet.constrainHeight(childView.id, ConstraintSet.MATCH_CONSTRAINT)
                }
                is DimensionSize.Exact -> {
                    constraintSet
                        .constrainHeight(childView.id, DimensionConverter.toPixels(height.value, context))
                }
                is DimensionSize.Percentage -> {
                    // The bounds are exclusive. For example, 0.5 becomes a 50% height, while 0 or
                    // 1.0 is logged and falls back to MATCH_CONSTRAINT.
                    if (height.fraction < 1 && height.fraction > 0) {
                        constraintSet.constrainPercentHeight(childView.id, height.fraction)
                    } else {
                        Tlog.error(LogTag.T_BILLBOARD, LogTag.T_DRAW,
                            "Invalid value was provided for element size.",
                            "Value" to height.fraction)
                        constraintSet.constrainHeight(childView.id, ConstraintSet.MATCH_CONSTRAINT)
                    }
                }
                WrapContentSize -> {
                    constraintSet.constrainHeight(childView.id, ConstraintSet.WRAP_CONTENT)
                }
            }

            when (val width = orientationSize.width) {
                null -> Unit
                MatchConstraintSize -> {
                    constraintSet.constrainWidth(childView.id, ConstraintSet.MATCH_CONSTRAINT)
                }
                is DimensionSize.Exact -> {
                    constraintSet
                        .constrainWidth(childView.id, DimensionConverter.toPixels(width.value, context))
                }
                is DimensionSize.Percentage -> {
                    // Same exclusive range as the height: 0.25 gives a 25% width, and 1.0 is
                    // logged and matches constraints instead.
                    if (width.fraction < 1 && width.fraction > 0) {
                        constraintSet.constrainPercentWidth(childView.id, width.fraction)
                    } else {
                        Tlog.error(LogTag.T_BILLBOARD, LogTag.T_DRAW,
                            "Invalid value was provided for element size.",
                            "Value" to width.fraction)
                        constraintSet.constrainWidth(childView.id, ConstraintSet.MATCH_CONSTRAINT)
                    }
                }
                WrapContentSize -> {
                    constraintSet.constrainWidth(childView.id, ConstraintSet.WRAP_CONTENT)
                }
            }

            // The ratio is applied only when it matches ratioPattern; otherwise it is logged and
            // no ratio constraint is set.
            orientationSize.ratio?.let { ratio ->
                if (ratioPattern.matches(ratio)) constraintSet.setDimensionRatio(childView.id, ratio)
                else Tlog.error(LogTag.T_BILLBOARD, LogTag.T_DRAW,
                    "Invalid dimension ratio was provided for element size.",
                    "Value" to ratio)

            }

            // Padding is set on the view itself, not through the ConstraintSet.
            orientationSize.padding?.let {
                childView.setPadding(it.left, it.top, it.right, it.bottom)
            }
        }
        // This runs even when view is null, so subclasses get their constraints applied whether or
        // not a view exists.
        applyConstraints(context, constraintSet)
    }

    abstract fun applyConstraints(context: Context, constraintSet: ConstraintSet)

    /**
     * It uses the same test as click handling. A hidden element becomes INVISIBLE, not GONE, so it
     * keeps its layout space.
     */
    fun setViewVisibility(context: Context, constraintSet: ConstraintSet) {
        if (isShownFor(context))
            constraintSet.setVisibility(viewId, ConstraintSet.VISIBLE)
        else constraintSet.setVisibility(viewId, ConstraintSet.INVISIBLE)
    }

    fun logInvalidState(action: String) = Tlog.warn(LogTag.T_BILLBOARD, LogTag.T_DRAW,
        "Invalid element state was found when $action method was invoked.",
        "AppearanceState" to appearanceState.name,
        "LifecycleState" to lifecycleState.name,
        "Type" to type.name,
        "Tag" to tag)

    /**
     * Identity is adId plus tag only, so two elements with the same tag in the same ad are equal
     * whatever their type or size. hashCode hashes the same two fields to stay consistent.
     */
    override fun equals(other: Any?) =
        other is Element && adId == other.adId && tag == other.tag

    override fun hashCode() = Objects.hash(adId, tag)

    fun handleShowFailure(error: Throwable) {
        // The failure relay fires first in both branches.
        elementStateRegistry.failureRelays.fetchOrCreate(adId).accept(tag)
        // A mandatory failure reports a show failure for the whole ad and leaves this element's
        // own state untouched. An optional element is marked DISAPPEARED and destroyed; if it is
        // already destroyed, destroyView logs an invalid state.
        if (mandatory) {
            Tlog.error.withTags(LogTag.T_BILLBOARD, LogTag.T_DRAW)
                .message("Mandatory element show failure was called. Ad will be dismissed.").withError(error)
                .withData("Tag", tag)
                .log()
            adStateNotifier.triggerShowFailure(adId, "Mandatory element failed to be shown. ${error.message}")
        } else {
            Tlog.warn(LogTag.T_BILLBOARD, LogTag.T_DRAW,
                "Element show failure was invoked. The element will be destroyed.")
            setAppearanceState(DISAPPEARED)
            destroyView()
        }
    }

    /**
     * Uses the adId argument, which shadows the element's own adId property.
     */
    fun dismissPage(adId: String) {
        adStateNotifier.triggerPageDismiss(adId)
    }

    /**
     * True only when both conditions hold: the element is APPEARED and the visibility flag for the
     * current orientation is set. Non-landscape orientations use the portrait flag.
     */
    fun isShownFor(context: Context) = appearanceState == APPEARED &&
        (if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            visibility.landscape
        } else {
            visibility.portrait
        })

    /**
     * Returns false when there is no view or the view is not shown. Otherwise it checks the view's
     * bounds against the display size.
     */
    fun isOnScreen(context: Context): Boolean {
        return view?.run {
            if (!this.isShown)
                return false

            val location = intArrayOf(-1, -1)
            this.getLocationOnScreen(location)
            // Right edge left of the screen: for example, x = -300 with width 200 gives -100, so
            // the view is off screen.
            if (location[0] + this.width < 0)
                return false

            if (location[1] + this.height < 0)
                return false

            val screenDimension = Point()
            val displayMetrics = context.resources.displayMetrics
            screenDimension.set(displayMetrics.widthPixels, displayMetrics.heightPixels)
            // The left and top edges must be strictly inside the display. For example, on a
            // 1080-pixel-wide display, x = 1080 counts as off screen.
            location[0] < screenDimension.x && location[1] < screenDimension.y
        } ?: false
    }

    enum class AppearanceState {
        APPEARED, DISAPPEARED
    }

    enum class LifecycleState {
        ACTIVE, PAUSED, ONSCREEN_PAUSED, DESTROYED
    }

    /**
     * The constant names appear in invalid-state logs through type.name.
     */
    enum class ElementType {
        Webview, Image,

        Button, Video, Rectangle, Icon, DeviceBackButton, Progress
    }
}
