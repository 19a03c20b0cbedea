/*
 * Suspends the task under taskId by cancelling it and saving its runnable with the delay still
 * left in the scheduler's paused tasks.
 */
package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerResolver
import ir.tapsell.mediation.core.utils.common.Time
import ir.tapsell.mediation.core.utils.common.now

internal class SuspendTaskAction(private val triggerResolver: TriggerResolver,
                                 private val taskId: String) : () -> Unit {

    override fun invoke() {
        val scheduler = triggerResolver.taskScheduler
        val optionalScheduledTask: ScheduledTask? = scheduler.cancelTask(taskId)
        optionalScheduledTask?.let {
            val task: ScheduledTask = optionalScheduledTask
            val scheduledAt: Time = task.triggerTime
            val delay: Time = task.delay
            val expiryTime = scheduledAt.plus(delay)
            val remainedTime: Time = expiryTime.minus(now())
            // ResumeTaskAction and RestartTaskAction later take this entry and schedule the
            // runnable again with this remaining time.
            scheduler.pausedTasks[taskId] = PausedTask(task.todo, remainedTime)
        }
    }
}
