/*
 * Options for a one-time WorkManager task that requests default waterfalls. The task needs a
 * network connection and allows five attempts with exponential backoff starting at 30 seconds.
 * Because of KEEP, an already enqueued task with the same id is kept.
 */
package ir.tapsell.mediation.internal

import androidx.work.BackoffPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import ir.tapsell.mediation.core.internal.task.OneTimeTaskOptions
import ir.tapsell.mediation.core.utils.common.Time
import ir.tapsell.mediation.core.utils.common.seconds
import ir.tapsell.mediation.tasks.DefaultWaterfallsRequestTask

internal object DefaultWaterfallTaskOptions : OneTimeTaskOptions() {
    override fun taskId(): String = "tapsell_default_waterfall_request_task"
    override fun task() = DefaultWaterfallsRequestTask::class
    override fun networkType() = NetworkType.CONNECTED
    override fun maxAttemptsCount() = 5
    override fun backoffPolicy() = BackoffPolicy.EXPONENTIAL
    override fun backoffDelay(): Time = 30L.seconds()
    override fun existingWorkPolicy(): ExistingWorkPolicy = ExistingWorkPolicy.KEEP
}
