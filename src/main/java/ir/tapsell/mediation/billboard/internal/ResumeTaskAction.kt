/*
 * Resumes a task from the scheduler's paused tasks by removing it, recording it as scheduled from
 * now, and arranging for its runnable to run on the UI executor after the stored remaining time.
 */
package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerResolver
import ir.tapsell.mediation.core.internal.uiExecutor
import ir.tapsell.mediation.core.utils.common.Time
import ir.tapsell.mediation.core.utils.common.now

internal class ResumeTaskAction(private val triggerResolver: TriggerResolver,
                                private val taskId: String) : () -> Unit {
    override fun invoke() {
        val scheduler = triggerResolver.taskScheduler
        scheduler.pausedTasks.remove(taskId)?.let {
            val delay : Time = it.remainedTime

            val todo : Runnable = it.todo
            scheduler.cancelTask(taskId)
            scheduler.scheduledTasks[taskId] = ScheduledTask(todo, now(), delay)
            scheduler.scheduler.schedule(delay) {
                uiExecutor {
                    scheduler.scheduledTasks.remove(taskId)?.todo?.run()
                }
            }
        }
    }
}
