/*
 * A callable that runs a scheduler's task by its id on the UI executor.
 */
package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.core.internal.uiExecutor

internal class PostRunScheduledTask(
    private val taskScheduler: ProgressScheduler,
    private val taskId: String,
): () -> Unit {
    override fun invoke() {
        uiExecutor {
            // The task is looked up only when this runs, so an id no longer in scheduledTasks does
            // nothing.
            taskScheduler.scheduledTasks[taskId]?.todo?.run()
        }
    }
}
