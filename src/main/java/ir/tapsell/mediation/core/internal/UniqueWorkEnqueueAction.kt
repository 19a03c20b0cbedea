/*
 * Enqueues a single one-time work request under a unique work name. A second request with the same
 * name then follows the conflict policy. When the options give no policy, KEEP is used: an
 * existing unfinished chain with that name stays and the new request is dropped.
 */
package ir.tapsell.mediation.core.internal

import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkRequest
import ir.tapsell.mediation.core.internal.task.OneTimeTaskOptions
import ir.tapsell.mediation.core.internal.task.TaskScheduler

/**
 * Enqueues the built request as unique work, keeping existing work unless the options say otherwise.
 */
internal class UniqueWorkEnqueueAction(
    private val scheduler: TaskScheduler,
    private val uniqueWorkName: String,
    private val options: OneTimeTaskOptions,
    private val dataProvider: () -> WorkRequest
) : () -> Unit {
    override fun invoke() {
        val workManager = WorkManager.getInstance(scheduler.context)

        val conflictPolicy = options.existingWorkPolicy() ?: ExistingWorkPolicy.KEEP
        // The provider must build a OneTimeWorkRequest; any other WorkRequest makes this cast
        // throw.
        val requests = listOf(dataProvider() as OneTimeWorkRequest)
        require(requests.isNotEmpty()) { "beginUniqueWork needs at least one OneTimeWorkRequest." }
        workManager.beginUniqueWork(
            uniqueWorkName, conflictPolicy,
            requests
        ).enqueue()
    }
}
