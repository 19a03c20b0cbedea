/*
 * Routes billboard ad lifecycle events by ad id. Each trigger method logs and pushes the id, or a
 * record carrying it, into that event's relay. The init block subscribes handlers that pass events
 * on to callbacks stored per ad in the listener maps. Callers register either relay-wide callbacks
 * that receive the id, or per-ad callbacks through the overloads that take an id. Page pause and
 * page resume skip relays and call their per-ad lists directly, and impressions pass through a
 * per-id LifecycleState so only the first one is emitted.
 */
package ir.tapsell.mediation.billboard.ad.state

import ir.tapsell.mediation.billboard.LogTag
import ir.tapsell.mediation.billboard.internal.ProgressInfo
import ir.tapsell.mediation.billboard.internal.DismissListenersInvoker
import ir.tapsell.mediation.billboard.internal.PageDismissListenersInvoker
import ir.tapsell.mediation.billboard.internal.PauseListenersInvoker
import ir.tapsell.mediation.billboard.internal.ProgressUpdate
import ir.tapsell.mediation.billboard.internal.RewardListenersInvoker
import ir.tapsell.mediation.billboard.internal.ShowFailureListenersInvoker
import ir.tapsell.mediation.billboard.internal.SpecificAdDestroyHandler
import ir.tapsell.mediation.billboard.internal.SpecificAdResumeHandler
import ir.tapsell.mediation.billboard.internal.add
import ir.tapsell.mediation.core.internal.log.Tlog
import ir.tapsell.mediation.core.utils.common.LifecycleState
import ir.tapsell.mediation.core.utils.common.rx.PublishRelay
import ir.tapsell.mediation.core.utils.common.rx.justDo
import javax.inject.Inject

/**
 * Built by injection with no arguments. Every relay and the lifecycle map are private to the
 * instance, so a relay-wide callback registered on one instance never sees events triggered on
 * another.
 */
internal class AdStateNotifier @Inject constructor() {

    /**
     * One relay per event kind, and only the matching trigger method in this class pushes into it.
     * The click, show failure and progress relays carry a record, so the extra value travels with
     * the ad id.
     */
    private val showInitRelay = PublishRelay<String>()
    private val resumeRelay = PublishRelay<String>()
    private val impressionRelay = PublishRelay<String>()
    private val clickRelay = PublishRelay<ClickedAdInfo>()
    private val pauseRelay = PublishRelay<String>()
    private val destroyRelay = PublishRelay<String>()
    private val rewardRelay = PublishRelay<String>()
    private val pageDismissRelay = PublishRelay<String>()
    private val muteToggleRelay = PublishRelay<String>()
    private val showFailureRelay = PublishRelay<FailedAdInfo>()
    private val dismissRelay = PublishRelay<String>()
    private val progressUpdateRelay = PublishRelay<ProgressInfo>()
    /**
     * Per-ad callback lists keyed by ad id, filled by the overloads that take an id. A key with no
     * entry means the ad has no listeners, and the forwarding code here skips it through ?.
     */
    internal val specificAdResumeListeners = mutableMapOf<String, MutableList<() -> Unit>>()
    internal val specificAdClickListeners = mutableMapOf<String, MutableList<(String) -> Unit>>()
    internal val specificAdPauseListeners = mutableMapOf<String, MutableList<() -> Unit>>()
    internal val specificAdDestroyListeners = mutableMapOf<String, MutableList<() -> Unit>>()
    internal val specificAdRewardListeners = mutableMapOf<String, MutableList<() -> Unit>>()
    internal val specificAdPageDismissListeners = mutableMapOf<String, MutableList<() -> Unit>>()
    internal val specificAdShowFailureListeners = mutableMapOf<String, MutableList<(String) -> Unit>>()
    internal val specificAdDismissListeners = mutableMapOf<String, MutableList<() -> Unit>>()
    internal val specificAdPagePauseListeners = mutableMapOf<String, MutableList<() -> Unit>>()
    internal val specificAdPageResumeListeners = mutableMapOf<String, MutableList<() -> Unit>>()
    /**
     * Impression gate per ad id. Whichever of onImpression(id) or triggerImpression reaches an id
     * first creates the state, so a waiter registered before the impression and a trigger that
     * arrives first share one state.
     */
    private val lifecycleStates = mutableMapOf<String, LifecycleState>()

    /**
     * Kotlin runs property initialisers and init blocks in declaration order. The properties above
     * must stay above this block, or the relays and maps would still be null when they are
     * subscribed or handed out here.
     */
    init {
        // Forward general events to the listeners registered for the specific ad; a destroy also
        // drops every listener of the ad.
        onDestroy(SpecificAdDestroyHandler(this))
        onResume(SpecificAdResumeHandler(this))
        // The click handler is written inline: each per-ad click listener receives the element
        // tag, not the ad id, and an ad with no list is ignored.
        onClick { info -> specificAdClickListeners[info.adId]?.forEach { it(info.elementTag) } }
        onPause(PauseListenersInvoker(this))
        onReward(RewardListenersInvoker(this))
        onPageDismiss(PageDismissListenersInvoker(this))
        onDismiss(DismissListenersInvoker(this))
        onShowFailure(ShowFailureListenersInvoker(this))
    }

    internal fun onPageDismiss(todo: (String) -> Unit) {
        pageDismissRelay.justDo { todo(it) }
    }

    /**
     * Per-ad pause listeners are reached only through the PauseListenersInvoker subscribed in
     * init, which is given this instance.
     */
    internal fun onPause(id: String, todo: () -> Unit) {
        specificAdPauseListeners.add(id, todo)
    }

    internal fun onResume(id: String, todo: () -> Unit) {
        specificAdResumeListeners.add(id, todo)
    }

    internal fun onPageDismiss(id: String, todo: () -> Unit) {
        specificAdPageDismissListeners.add(id, todo)
    }

    internal fun onPause(todo: (String) -> Unit) {
        pauseRelay.justDo { todo(it) }
    }

    internal fun onResume(todo: (String) -> Unit) {
        resumeRelay.justDo { todo(it) }
    }

    /**
     * Public per-ad form; the callback receives the tag of the clicked element that was passed to
     * triggerClick.
     */
    fun onClick(id: String, todo: (String) -> Unit) {
        specificAdClickListeners.add(id, todo)
    }

    internal fun onClick(todo: (ClickedAdInfo) -> Unit) {
        clickRelay.justDo { todo(it) }
    }

    fun onDestroy(id: String, todo: () -> Unit) {
        specificAdDestroyListeners.add(id, todo)
    }

    internal fun onDestroy(todo: (String) -> Unit) {
        destroyRelay.justDo { todo(it) }
    }

    fun onDismiss(id: String, todo: () -> Unit) {
        specificAdDismissListeners.add(id, todo)
    }

    internal fun onDismiss(todo: (String) -> Unit) {
        dismissRelay.justDo { todo(it) }
    }

    fun onImpression(id: String, todo: () -> Unit) {
        (lifecycleStates[id] ?: LifecycleState().also { lifecycleStates[id] = it }).wait(todo)
    }

    /**
     * Subscribers get an id only when triggerImpression finds its state not yet completed, not on
     * repeats.
     */
    internal fun onImpression(todo: (String) -> Unit) {
        impressionRelay.justDo { todo(it) }
    }

    /**
     * Mute toggles, progress updates and show init have only relay-wide callbacks; no per-ad map
     * exists for them.
     */
    internal fun onMuteToggle(todo: (String) -> Unit) {
        muteToggleRelay.justDo { todo(it) }
    }

    internal fun onPagePause(id: String, todo: () -> Unit) {
        specificAdPagePauseListeners.add(id, todo)
    }

    internal fun onPageResume(id: String, todo: () -> Unit) {
        specificAdPageResumeListeners.add(id, todo)
    }

    internal fun onProgressUpdate(todo: (ProgressInfo) -> Unit) {
        progressUpdateRelay.justDo { todo(it) }
    }

    fun onReward(id: String, todo: () -> Unit) {
        specificAdRewardListeners.add(id, todo)
    }

    internal fun onReward(todo: (String) -> Unit) {
        rewardRelay.justDo { todo(it) }
    }

    fun onShowFailure(id: String, todo: (String) -> Unit) {
        specificAdShowFailureListeners.add(id, todo)
    }

    internal fun onShowFailure(todo: (FailedAdInfo) -> Unit) {
        showFailureRelay.justDo { todo(it) }
    }

    internal fun onShowInit(todo: (String) -> Unit) {
        showInitRelay.justDo { todo(it) }
    }

    /**
     * Bundles the element tag with the id so the click handler in init can pass the tag to that
     * ad's listeners.
     */
    internal fun triggerClick(adId: String, elementTag: String) {
        Tlog.trace(LogTag.T_BILLBOARD, ir.tapsell.mediation.LogTag.T_SHOW, "Triggering ad click")
        clickRelay.accept(ClickedAdInfo(adId, elementTag))
    }

    fun triggerDestroy(adId: String) {
        Tlog.trace(LogTag.T_BILLBOARD, ir.tapsell.mediation.LogTag.T_SHOW, "Triggering ad destroy")
        destroyRelay.accept(adId)
    }

    internal fun triggerDismiss(id: String) {
        Tlog.trace(LogTag.T_BILLBOARD, ir.tapsell.mediation.LogTag.T_SHOW, "Triggering ad dismiss")
        dismissRelay.accept(id)
    }

    /**
     * Emits at most once per id. For two calls with "a", the first finds the state not completed,
     * logs and emits, then completes it. The second finds it completed and only calls complete
     * again. complete runs after the check so the check sees the earlier state.
     */
    fun triggerImpression(id: String) {
        val lifecycleState = lifecycleStates[id] ?: LifecycleState().also { lifecycleStates[id] = it }
        if (!lifecycleState.isCompleted()) {
            Tlog.trace(LogTag.T_BILLBOARD, ir.tapsell.mediation.LogTag.T_SHOW, "Triggering ad impression")
            impressionRelay.accept(id)
        }
        lifecycleState.complete()
    }

    internal fun triggerMuteToggle(adId: String) {
        Tlog.trace(LogTag.T_BILLBOARD, ir.tapsell.mediation.LogTag.T_SHOW, "Triggering mute toggle")
        muteToggleRelay.accept(adId)
    }

    internal fun triggerPageDismiss(adId: String) {
        Tlog.trace(LogTag.T_BILLBOARD, ir.tapsell.mediation.LogTag.T_SHOW, "Triggering page dismiss")
        pageDismissRelay.accept(adId)
    }

    /**
     * Unlike most triggers, this calls the ad's page pause listeners directly with no relay. They
     * run within this call, and no relay-wide callback sees the event.
     */
    internal fun triggerPagePause(adId: String) {
        Tlog.trace(LogTag.T_BILLBOARD, ir.tapsell.mediation.LogTag.T_SHOW, "Triggering page pause")
        specificAdPagePauseListeners[adId]?.forEach { todo ->
            todo()
        }
    }

    /**
     * Same direct delivery as page pause, reading the page resume list instead.
     */
    internal fun triggerPageResume(adId: String) {
        Tlog.trace(LogTag.T_BILLBOARD, ir.tapsell.mediation.LogTag.T_SHOW, "Triggering page resume")
        specificAdPageResumeListeners[adId]?.forEach { todo ->
            todo()
        }
    }

    fun triggerPause(id: String) {
        Tlog.trace(LogTag.T_BILLBOARD, ir.tapsell.mediation.LogTag.T_SHOW, "Triggering ad pause")
        pauseRelay.accept(id)
    }

    /**
     * The ad id and position travel together as a ProgressInfo to the progress update subscribers.
     */
    internal fun triggerProgressUpdate(adId: String, position: ProgressUpdate) {
        Tlog.trace(LogTag.T_BILLBOARD, ir.tapsell.mediation.LogTag.T_SHOW, "Triggering ad progress update")
        progressUpdateRelay.accept(ProgressInfo(adId, position))
    }

    fun triggerResume(id: String) {
        Tlog.trace(LogTag.T_BILLBOARD, ir.tapsell.mediation.LogTag.T_SHOW, "Triggering ad resume")
        resumeRelay.accept(id)
    }

    internal fun triggerReward(adId: String) {
        Tlog.trace(LogTag.T_BILLBOARD, ir.tapsell.mediation.LogTag.T_SHOW, "Triggering ad reward")
        rewardRelay.accept(adId)
    }

    /**
     * The message travels with the id in a FailedAdInfo, so the show failure subscriber registered
     * in init receives both.
     */
    fun triggerShowFailure(adId: String, message: String) {
        Tlog.trace(LogTag.T_BILLBOARD, ir.tapsell.mediation.LogTag.T_SHOW, "Triggering ad show failure")
        showFailureRelay.accept(FailedAdInfo(adId, message))
    }

    fun triggerShowInit(adId: String) {
        Tlog.trace(LogTag.T_BILLBOARD, ir.tapsell.mediation.LogTag.T_SHOW, "Triggering ad show init")
        showInitRelay.accept(adId)
    }
}
