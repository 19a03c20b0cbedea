/*
 * A callable that, when invoked, cancels the scheduler task stored under taskId without keeping it
 * as paused.
 */
package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerResolver

internal class ClearTaskAction(private val triggerResolver: TriggerResolver,
                               private val taskId: String) : () -> Unit {
    override fun invoke() {
        triggerResolver.taskScheduler.cancelTask(taskId)
    }
}
