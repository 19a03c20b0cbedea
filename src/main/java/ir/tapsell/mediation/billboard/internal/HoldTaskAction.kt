/*
 * Freezes a scheduled task: it cancels it and, if cancelTask yields one, stores its runnable with
 * the time left before firing in the scheduler's paused tasks.
 */
package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerResolver
import ir.tapsell.mediation.core.utils.common.now

internal class HoldTaskAction(private val triggerResolver: TriggerResolver,
                              private val taskId: String) : () -> Unit {

    override fun invoke() {

        val scheduler = triggerResolver.taskScheduler
        val optionalScheduledTask = scheduler.cancelTask(taskId)
        optionalScheduledTask?.let {
            val scheduledAt = it.triggerTime
            val delay = it.delay
            val expiryTime = scheduledAt.plus(delay)
            // Example: set at t=10s with a 5s delay and held at t=12s leaves 3s.
            val remainedTime = expiryTime.minus(now())
            scheduler.pausedTasks[taskId] = PausedTask(it.todo, remainedTime)
        }
    }
}
