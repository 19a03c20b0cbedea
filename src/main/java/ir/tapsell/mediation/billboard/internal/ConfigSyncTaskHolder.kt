/*
 * Describes a single, non-repeating run of BillboardConfigFetchTask for the task scheduler. It
 * needs a connected network, backs off exponentially from 30 seconds, allows two attempts, and
 * replaces any pending run that has the same id.
 */
package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.billboard.tasks.BillboardConfigFetchTask
import ir.tapsell.mediation.core.internal.task.OneTimeTaskOptions
import ir.tapsell.mediation.core.utils.common.Time
import ir.tapsell.mediation.core.utils.common.seconds
import androidx.work.NetworkType
import androidx.work.BackoffPolicy
import androidx.work.ExistingWorkPolicy

internal object ConfigSyncTaskHolder : OneTimeTaskOptions() {
    override fun taskId(): String = "billboard_one_time_config_fetch_task"

    override fun task() = BillboardConfigFetchTask::class

    override fun backoffPolicy(): BackoffPolicy = BackoffPolicy.EXPONENTIAL

    override fun backoffDelay(): Time = seconds(30L)

    override fun maxAttemptsCount(): Int = 2

    override fun existingWorkPolicy(): ExistingWorkPolicy = ExistingWorkPolicy.REPLACE

    override fun networkType(): NetworkType = NetworkType.CONNECTED
}
