package ir.tapsell.mediation.core.internal

import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import ir.tapsell.mediation.core.internal.task.OneTimeTaskOptions
import ir.tapsell.mediation.core.internal.task.PeriodicTaskOptions
import ir.tapsell.mediation.core.tasks.ConfigFetchTask
import ir.tapsell.mediation.core.utils.common.Time
import ir.tapsell.mediation.core.utils.common.hours

/** The config fetch of each start; it replaces a fetch still queued from an earlier start. */
internal object ConfigFetchOneTimeTaskOptions : OneTimeTaskOptions() {
    override fun task() = ConfigFetchTask::class
    override fun taskId() = ConfigFetchTask.ONE_SHOT_TASK_ID
    override fun maxAttemptsCount() = 6
    override fun networkType() = NetworkType.CONNECTED
    override fun existingWorkPolicy() = ExistingWorkPolicy.REPLACE
}

/** The config refresh while the app stays installed. */
internal object ConfigFetchPeriodicTaskOptions : PeriodicTaskOptions() {
    override fun task() = ConfigFetchTask::class
    override fun taskId() = ConfigFetchTask.PERIODIC_TASK_ID
    override fun repeatInterval(): Time = hours(12L)
    override fun maxAttemptsCount() = 3
    override fun networkType() = NetworkType.CONNECTED
}
