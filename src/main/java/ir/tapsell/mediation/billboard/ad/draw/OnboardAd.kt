/*
 * Drives one ad's pages through a single ConstraintLayout with a small state machine. draw moves
 * INITIATED to ACTIVE by showing the first page, pause and resume toggle between ACTIVE and
 * PAUSED, and destroy reaches TERMINATED from any other state. drawNextPage steps through the
 * remaining pages and, past the last one, signals dismissal and asks the subclass to tear down.
 * Subclasses supply the layout, the first-draw trigger and the teardown, and initiate builds the
 * layout before starting the first draw.
 */
package ir.tapsell.mediation.billboard.ad.draw

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout

import ir.tapsell.mediation.billboard.LogTag
import ir.tapsell.mediation.billboard.ad.Ad
import ir.tapsell.mediation.billboard.ad.state.IllegalAdStateException
import ir.tapsell.mediation.billboard.di.BillboardComponent
import ir.tapsell.mediation.billboard.internal.OnboardAdState.ACTIVE
import ir.tapsell.mediation.billboard.internal.OnboardAdState.INITIATED
import ir.tapsell.mediation.billboard.internal.OnboardAdState.PAUSED
import ir.tapsell.mediation.billboard.internal.OnboardAdState.TERMINATED
import ir.tapsell.mediation.core.internal.TapsellException
import ir.tapsell.mediation.core.internal.TapsellInternals
import ir.tapsell.mediation.core.internal.log.Tlog

internal abstract class OnboardAd(
    val ad: Ad,
    val container: FrameLayout,
) {
    /**
     * This lookup runs when the object is built, so constructing an OnboardAd throws a
     * TapsellException if the billboard component is not available.
     */
    internal val billboardComponent = TapsellInternals.getComponent(BillboardComponent::class.java)
        ?: throw TapsellException("Unable to find billboard component in onboard ad")
    internal val adStateNotifier = billboardComponent.adStateNotifier()

    // Index of the next page to draw; the page on screen sits right before it
    private var pageIndex = 0
    private var state = INITIATED
    var layout: ConstraintLayout? = null

    abstract fun triggerDestroy()

    abstract fun initiateDraw(context: Context)

    abstract fun initializeLayout(context: Context)

    /**
     * Returns false until the first page is drawn, because there is no current page yet.
     */
    fun isOnScreen(context: Context): Boolean =
        getCurrentPage()?.isOnScreen(context) ?: false

    fun initiate(context: Context) {
        initializeLayout(context)
        initiateDraw(context)
    }

    /**
     * Example: after draw on a two-page ad, pageIndex is 1 and this returns pages[0]; before any
     * draw it returns null.
     */
    fun getCurrentPage() =
        if (pageIndex > 0) ad.pages[pageIndex - 1]
        else null

    fun resume() {
        if (state != PAUSED) {
            Tlog.warn(
                LogTag.T_BILLBOARD, LogTag.T_DRAW,
                "Ad `Resume` was called with an invalid state",
                "State" to state.name
            )
            return
        }

        getCurrentPage()?.resume()

        state = ACTIVE
    }

    fun pause() {
        if (state != ACTIVE) {
            Tlog.warn(
                LogTag.T_BILLBOARD, LogTag.T_DRAW,
                "Ad `Pause` was called with an invalid state",
                "State" to state.name
            )
            return
        }

        getCurrentPage()?.pause()

        state = PAUSED
    }

    /**
     * Destroys only the current page and marks the ad terminated; it neither calls triggerDestroy
     * nor resets pageIndex.
     */
    fun destroy() {
        if (state == TERMINATED) {
            Tlog.warn(
                LogTag.T_BILLBOARD, LogTag.T_DRAW,
                "Ad `Destroy` was called with an invalid state",
                "State" to state.name
            )
            return
        }

        val page = getCurrentPage()
        page?.destroy()

        state = TERMINATED
    }

    fun draw() {
        // A second draw, or a draw after pause or destroy, throws here.
        if (state != INITIATED)
            throw IllegalAdStateException("Received draw call for a $state ad")

        val page = if (pageIndex < ad.pages.size) {
            ad.pages[pageIndex++]
        } else null

        if (page != null) {
            page.draw(this.layout)
            state = ACTIVE
        } else {
            Tlog.error(
                LogTag.T_BILLBOARD, LogTag.T_DRAW,
                "Received draw call but no page was found",
            )
            // With no pages at all, the state stays INITIATED and the subclass tears down.
            triggerDestroy()
        }
    }

    @Throws(IllegalAdStateException::class)
    fun drawNextPage() {
        if (state != ACTIVE)
            throw IllegalAdStateException("Received next page draw call for a $state ad")

        // Example: with two pages, draw sets pageIndex to 1, the first drawNextPage destroys page
        // 0 and draws page 1 (index 2), and the next call lands here and dismisses.
        if (pageIndex == ad.pages.size) {
            adStateNotifier.triggerDismiss(ad.id)
            triggerDestroy()
            return
        }

        // The old page is destroyed before the next one draws into the same layout.
        getCurrentPage()?.destroy()

        val page = if (pageIndex < ad.pages.size) {
            ad.pages[pageIndex++]
        } else null

        page?.draw(this.layout)
        state = ACTIVE
    }

    fun reDraw() {
        layout?.let {
            getCurrentPage()?.reDraw(it)
        }
    }

    protected fun createLayout(): ConstraintLayout =
        ConstraintLayout(container.context).apply {
            id = View.generateViewId()
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
}
