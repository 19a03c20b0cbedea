package ir.tapsell.mediation.core.internal

import A2.WorkScheduler

import ir.tapsell.mediation.core.internal.task.TaskScheduler

import z2.DataProvider

/**
 * Builds the work request and enqueues it on the scheduler's context.
 */
internal class TaskEnqueueAction(
    private val scheduler: TaskScheduler,
    private val dataProvider: DataProvider
) : () -> Unit {
    /**
     * The request is built on every call, so each invocation enqueues a fresh request from the
     * provider.
     */
    override fun invoke() {
        val workManager = WorkScheduler.get(scheduler.context)
        val workData = dataProvider.provide()
        workManager.enqueue(workData)
    }
}
