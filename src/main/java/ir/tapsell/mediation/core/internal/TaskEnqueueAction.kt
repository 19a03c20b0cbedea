package ir.tapsell.mediation.core.internal

import androidx.work.WorkManager
import androidx.work.WorkRequest
import ir.tapsell.mediation.core.internal.task.TaskScheduler

/**
 * Builds the work request and enqueues it on the scheduler's context.
 */
internal class TaskEnqueueAction(
    private val scheduler: TaskScheduler,
    private val dataProvider: () -> WorkRequest
) : () -> Unit {
    /**
     * The request is built on every call, so each invocation enqueues a fresh request from the
     * provider.
     */
    override fun invoke() {
        val workManager = WorkManager.getInstance(scheduler.context)
        val workData = dataProvider()
        workManager.enqueue(workData)
    }
}
