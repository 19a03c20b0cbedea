package ir.tapsell.mediation.billboard.ad.draw.timing

import ir.tapsell.mediation.billboard.ad.element.ElementStateRegistry
import ir.tapsell.mediation.billboard.ad.state.AdStateNotifier
import ir.tapsell.mediation.billboard.internal.CancelTaskAction
import ir.tapsell.mediation.billboard.internal.MediaPlayerStateNotifier
import ir.tapsell.mediation.billboard.internal.PauseTaskAction
import ir.tapsell.mediation.billboard.internal.PausedTask
import ir.tapsell.mediation.billboard.internal.ProgressRelayRegistry
import ir.tapsell.mediation.billboard.internal.ResumeTaskAction
import ir.tapsell.mediation.billboard.internal.ScheduledTask
import ir.tapsell.mediation.billboard.internal.TagElement
import ir.tapsell.mediation.billboard.internal.ThreadMode
import ir.tapsell.mediation.billboard.internal.TriggerScope
import ir.tapsell.mediation.billboard.internal.ValueMatchInvoker
import ir.tapsell.mediation.core.internal.ThreadPools
import ir.tapsell.mediation.core.internal.uiExecutor
import ir.tapsell.mediation.core.utils.common.IdGenerator
import ir.tapsell.mediation.core.utils.common.Time
import ir.tapsell.mediation.core.utils.common.millis
import ir.tapsell.mediation.core.utils.common.now
import ir.tapsell.mediation.core.utils.common.rx.justDo
import ir.tapsell.mediation.utils.common.fetchOrCreate
import javax.inject.Inject

/**
 * Runs an ad's actions on the main thread when their trigger times come. A task of the page
 * (ThreadMode.MAIN) waits while the ad is paused; a task of an element (TagElement) waits while
 * that element is paused and is dropped when it is destroyed. Every task of an ad is dropped when
 * the ad is destroyed or its page dismissed.
 */
internal class TriggerResolver @Inject constructor(
    private val adStateNotifier: AdStateNotifier,
    private val elementStateRegistry: ElementStateRegistry,
    private val progressNotifier: ProgressRelayRegistry,
    private val mediaNotifier: MediaPlayerStateNotifier,
) {
    val taskScheduler = TimedTasks()

    fun schedule(time: TriggerTime, adId: String, scope: TriggerScope, action: TimingAction) {
        when (time) {
            is TriggerTime.Exact -> scheduleAfter(time.time, adId, scope, action)
            is TriggerTime.ElementRelative -> {
                var started = false
                elementStateRegistry.appearRelays.fetchOrCreate(adId).justDo { tag ->
                    if (tag == time.elementTag && !started) {
                        started = true
                        scheduleAfter(time.time, adId, scope, action)
                    }
                }
            }
            is TriggerTime.VideoRelative -> when (val position = time.position) {
                is TriggerTime.VideoRelative.PlaybackPosition.Complete ->
                    mediaNotifier.onComplete(adId) { scheduleAfter(position.time, adId, scope, action) }
                else -> {
                    var reached = false
                    progressNotifier.progressRelays.fetchOrCreate(adId).justDo { progress ->
                        val point = when (position) {
                            is TriggerTime.VideoRelative.PlaybackPosition.Start -> position.time.toMillis()
                            Quarter -> progress.duration / 4
                            Half -> progress.duration / 2
                            else -> progress.duration * 3 / 4
                        }
                        if (!reached && progress.duration > 0 && progress.position >= point) {
                            reached = true
                            scheduleAfter(millis(0), adId, scope, action)
                        }
                    }
                }
            }
        }
    }

    private fun scheduleAfter(delay: Time, adId: String, scope: TriggerScope, action: TimingAction) {
        val taskId = IdGenerator.generateId()
        taskScheduler.scheduledTasks[taskId] = ScheduledTask(Runnable(action), now(), delay)
        taskScheduler.scheduler.schedule(delay) {
            uiExecutor { taskScheduler.scheduledTasks.remove(taskId)?.todo?.run() }
        }
        adStateNotifier.onDestroy(adId, CancelTaskAction(this, taskId))
        adStateNotifier.onPageDismiss(adId, CancelTaskAction(this, taskId))
        when (scope) {
            ThreadMode.MAIN -> {
                adStateNotifier.onPause(adId, PauseTaskAction(this, taskId))
                adStateNotifier.onResume(adId, ResumeTaskAction(this, taskId))
            }
            is TagElement -> with(elementStateRegistry) {
                pauseRelays.fetchOrCreate(adId).justDo(ValueMatchInvoker(scope.tag, PauseTaskAction(this@TriggerResolver, taskId)))
                resumeRelays.fetchOrCreate(adId).justDo(ValueMatchInvoker(scope.tag, ResumeTaskAction(this@TriggerResolver, taskId)))
                destroyRelays.fetchOrCreate(adId).justDo(ValueMatchInvoker(scope.tag, CancelTaskAction(this@TriggerResolver, taskId)))
            }
        }
    }

    /** The tasks waiting for their time, and those paused with the time they had left. */
    class TimedTasks {
        val scheduler = ThreadPools.cpu
        val scheduledTasks: MutableMap<String, ScheduledTask> = java.util.concurrent.ConcurrentHashMap()
        val pausedTasks: MutableMap<String, PausedTask> = java.util.concurrent.ConcurrentHashMap()

        /** Drops the task, waiting or paused; gives it back when it was still waiting. */
        fun cancelTask(taskId: String): ScheduledTask? {
            pausedTasks.remove(taskId)
            return scheduledTasks.remove(taskId)
        }
    }
}
