/*
 * One-time WorkManager options for UserIdRequestTask. The task needs a network connection, retries
 * with exponential backoff starting at 30 seconds, and allows six attempts.
 */
package ir.tapsell.mediation.core.internal

import ir.tapsell.mediation.core.internal.task.BasicTapsellTask
import ir.tapsell.mediation.core.internal.task.OneTimeTaskOptions
import ir.tapsell.mediation.core.tasks.UserIdRequestTask
import ir.tapsell.mediation.core.utils.common.Time
import ir.tapsell.mediation.core.utils.common.seconds

import kotlin.reflect.KClass

import androidx.work.BackoffPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType

internal object UserIdOneTimeTaskOptions : OneTimeTaskOptions() {
    override fun task(): KClass<out BasicTapsellTask> = UserIdRequestTask::class
    override fun taskId(): String = "tapsell_user_id_fetch_one_time_task"
    override fun maxAttemptsCount() = 6
    /**
     * REPLACE cancels any unfinished work under this task id, so the newest request wins.
     */
    override fun existingWorkPolicy(): ExistingWorkPolicy = ExistingWorkPolicy.REPLACE

    override fun networkType() = NetworkType.CONNECTED
    override fun backoffPolicy(): BackoffPolicy = BackoffPolicy.EXPONENTIAL
    /**
     * Exponential backoff roughly doubles the wait on each retry: 30, 60, 120 seconds and onward.
     */
    override fun backoffDelay(): Time = seconds(30L)
}
