/*
 * Models an ad as a list of pages, plus the tags of its reward pages and its callbacks; each Page
 * renders its elements into a ConstraintLayout and schedules its own timed events. Page takes its
 * collaborators from the billboard component when it is built, so building one throws
 * TapsellException if that component cannot be found. draw schedules pause, resume, completion and
 * dismissal through the trigger resolver on the main thread. Completion sets each page's completed
 * flag, and areRewardPagesCompleted reads that flag across all pages. The pause drawer's pauseView
 * is hidden by onPageResume, re-rendered by reDraw and cleared by destroy.
 */
package ir.tapsell.mediation.billboard.ad

import android.content.Context
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.billboard.LogTag
import ir.tapsell.mediation.billboard.ad.callback.Callback
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerResolver
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.ad.element.Element
import ir.tapsell.mediation.billboard.ad.state.AdStateNotifier
import ir.tapsell.mediation.billboard.di.BillboardComponent
import ir.tapsell.mediation.billboard.internal.ElementRenderer
import ir.tapsell.mediation.billboard.internal.PauseLayoutDrawer
import ir.tapsell.mediation.billboard.internal.ThreadMode
import ir.tapsell.mediation.core.internal.TapsellException
import ir.tapsell.mediation.core.internal.TapsellInternals
import ir.tapsell.mediation.core.internal.log.Tlog

import java.util.Objects

public class Ad(
    public val id: String,
    public val type: AdType,
    public val pages: List<Page>,
    public val rewardPages: List<String>,
    public val callbacks: List<Callback>,
) {
    public class Page(
        public val tag: String,
        public val adId: String,
        public val elements: List<Element>,
        public val backgroundColor: Color,
        public val dismissTime: TriggerTime?,
        public val pauseLayout: PauseLayout?,
        public val completeTime: TriggerTime,
    ) {
        public data class PauseLayout(
            val appearTime: List<TriggerTime>,
            val dismissTime: List<TriggerTime>,
            val windowDimLevel: Float,
            val elements: List<Element>,
        )

        /**
         * Resolved when the page is built, so a Page cannot exist without a registered billboard
         * component.
         */
        private val billboardComponent: BillboardComponent =
            TapsellInternals.getComponent(BillboardComponent::class.java)
                ?: throw TapsellException("Unable to find billboard component in ad page")
        private val triggerResolver: TriggerResolver = billboardComponent.triggerResolver()
        private val adStateNotifier: AdStateNotifier = billboardComponent.adStateNotifier()
        private val layoutDrawHelper: ElementRenderer = billboardComponent.layoutDrawHelper()
        private val pauseLayoutDrawer: PauseLayoutDrawer = billboardComponent.pauseLayoutDrawer()
        /**
         * Set only by markCompleted when completeTime fires, and never reset in this class.
         */
        public var completed: Boolean = false

        /**
         * Scheduled only from schedulePause, whose body runs only when pauseLayout is non-null, so
         * the non-null assertion holds on this path.
         */
        private fun onPagePause(container: ConstraintLayout) {
            adStateNotifier.triggerPagePause(adId)

            elements.forEach {
                it.pauseViewOnscreen()
            }

            pauseLayoutDrawer.drawPauseLayout(pauseLayout!!, container)
        }

        /**
         * Reverses onPagePause: main elements resume, pause layout elements disappear and the
         * pause view is made invisible rather than removed.
         */
        private fun onPageResume() {
            adStateNotifier.triggerPageResume(adId)

            elements.forEach {
                it.resumeViewOnscreen()
            }

            with(pauseLayoutDrawer) {
                pauseLayout!!.elements.forEach {
                    it.disappearView()
                }
                pauseView?.visibility = View.INVISIBLE
            }
        }

        private fun dismissPage() {
            adStateNotifier.triggerPageDismiss(adId)
        }

        private fun markCompleted() {
            Tlog.debug(
                LogTag.t_BILLBOARD,
                LogTag.t_DRAW,
                "Ad page was completed.",
                "Tag" to tag
            )
            completed = true
        }

        /**
         * Each appear time schedules a pause and each dismiss time schedules a resume, so a pause
         * layout with two appear times pauses the page twice.
         */
        private fun schedulePause(container: ConstraintLayout) {
            pauseLayout?.apply {
                appearTime.forEach {
                    triggerResolver.schedule(it, adId, ThreadMode.MAIN) { onPagePause(container) }
                }
                dismissTime.forEach {
                    triggerResolver.schedule(it, adId, ThreadMode.MAIN, ::onPageResume)
                }
            }
        }

        private fun scheduleCompletion() {
            triggerResolver.schedule(completeTime, adId, ThreadMode.MAIN, ::markCompleted)
        }

        private fun scheduleDismiss() {
            // dismissTime is optional, and without it the page never schedules its own dismissal.
            dismissTime?.let {
                triggerResolver.schedule(it, adId, ThreadMode.MAIN, ::dismissPage)
            }
        }

        /**
         * With a null container, the background and pause scheduling are skipped, but render still
         * receives the null container and completion and dismissal are still scheduled.
         */
        public fun draw(container: ConstraintLayout?) {
            container?.setBackgroundColor(backgroundColor.value)

            layoutDrawHelper.render(container, elements)

            container?.apply(::schedulePause)
            scheduleCompletion()
            scheduleDismiss()
        }

        /**
         * Clearing pauseView after the elements are destroyed makes reDraw skip pause elements
         * from then on, because it renders them only while pauseView is non-null.
         */
        public fun destroy() {
            elements.forEach(Element::destroyView)
            pauseLayout?.elements?.forEach(Element::destroyView)
            pauseLayoutDrawer.pauseView = null
        }

        /**
         * Returns true as soon as any main element reports being on screen, and false for an empty
         * element list.
         */
        public fun isOnScreen(context: Context): Boolean {
            elements.forEach {
                if (it.isOnScreen(context)) return true
            }
            return false
        }

        /**
         * Pause elements are re-rendered only when a pause view exists and this page has a pause
         * layout.
         */
        public fun reDraw(layout: ConstraintLayout) {
            layoutDrawHelper.renderElements(layout, elements)
            pauseLayoutDrawer.pauseView?.also {
                pauseLayout?.let { pauseLayout ->
                    pauseLayoutDrawer.layoutDrawHelper.renderElements(it, pauseLayout.elements)
                }
            }
        }

        /**
         * Unlike onPagePause, this draws no pause layout, and it also pauses the pause layout's
         * own elements.
         */
        public fun pause() {
            adStateNotifier.triggerPagePause(adId)
            elements.forEach(Element::pauseView)
            pauseLayout?.also {
                it.elements.forEach(Element::pauseView)
            }
        }

        public fun resume() {
            adStateNotifier.triggerPageResume(adId)
            elements.forEach(Element::resumeView)
            pauseLayout?.also {
                it.elements.forEach(Element::resumeView)
            }
        }

        /**
         * Pages are equal when they share adId and tag, whatever their elements or timing;
         * hashCode hashes the same two fields so the two stay consistent.
         */
        override fun equals(other: Any?): Boolean {
            return (other is Page) && adId == other.adId && tag == other.tag
        }

        override fun hashCode(): Int {
            return Objects.hash(adId, tag)
        }
    }

    /**
     * Checks if all reward pages are completed.
     * @return True if there are reward pages and all pages in the `rewardPages` list have been completed; otherwise, false.
     */
    public fun areRewardPagesCompleted(): Boolean {
        // Example: with rewardPages ["a","b"] and only page "a" completed, the completed tags form
        // {"a"}, which lacks "b", so the result is false; an empty rewardPages list always gives
        // false.
        return rewardPages.isNotEmpty() && pages.filter(Page::completed).map(Page::tag)
            .toSet()
            .containsAll(rewardPages)
    }
}
