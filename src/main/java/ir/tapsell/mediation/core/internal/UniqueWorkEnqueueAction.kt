package ir.tapsell.mediation.core.internal

import A2.UniqueWorkEnqueuer
import A2.WorkScheduler

import ir.tapsell.mediation.core.internal.task.OneTimeTaskOptions
import ir.tapsell.mediation.core.internal.task.TaskScheduler

import z2.DataProvider
import z2.ExistingWorkPolicy
import z2.OneTimeWorkRequest

/**
 * Enqueues the built request as unique work, keeping existing work unless the options say otherwise.
 */
internal class UniqueWorkEnqueueAction(
    private val scheduler: TaskScheduler,
    private val uniqueWorkName: String,
    private val options: OneTimeTaskOptions,
    private val dataProvider: DataProvider
) : () -> Unit {
    override fun invoke() {
        val workManager = WorkScheduler.get(scheduler.context)

        // Options returning null fall back to KEEP, so unique work already queued under this name
        // is left in place.
        val conflictPolicy = options.existingWorkPolicy() ?: ExistingWorkPolicy.KEEP
        // The provider's result must be a OneTimeWorkRequest; any other type throws
        // ClassCastException here.
        val requests = listOf(dataProvider.provide() as OneTimeWorkRequest)
        require(requests.isNotEmpty()) { "beginUniqueWork needs at least one OneTimeWorkRequest." }
        UniqueWorkEnqueuer(
            workManager, uniqueWorkName, conflictPolicy,
            requests
        ).enqueue()
    }
}
