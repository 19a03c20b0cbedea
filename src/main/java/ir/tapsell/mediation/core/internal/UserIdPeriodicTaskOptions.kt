/*
 * Periodic WorkManager options for UserIdRequestTask. It repeats at the interval the caller
 * supplies, with a five-hour flex window, a network requirement and exponential retries starting
 * at 30 seconds.
 */
package ir.tapsell.mediation.core.internal

import ir.tapsell.mediation.core.internal.task.BasicTapsellTask
import ir.tapsell.mediation.core.internal.task.PeriodicTaskOptions
import ir.tapsell.mediation.core.tasks.UserIdRequestTask
import ir.tapsell.mediation.core.utils.common.Time
import ir.tapsell.mediation.core.utils.common.hours
import ir.tapsell.mediation.core.utils.common.seconds

import kotlin.reflect.KClass

import androidx.work.BackoffPolicy
import androidx.work.NetworkType
import androidx.work.ExistingPeriodicWorkPolicy

internal class UserIdPeriodicTaskOptions(private val interval: Time) : PeriodicTaskOptions() {
    override fun task(): KClass<out BasicTapsellTask> = UserIdRequestTask::class
    override fun taskId(): String = "tapsell_user_id_fetch_task"
    override fun repeatInterval(): Time = interval
    override fun maxAttemptsCount() = 5
    /**
     * Each run may happen anywhere in the last five hours of the interval. WorkManager caps flex
     * at the interval length.
     */
    override fun flexibilityTime(): Time = hours(5L)
    /**
     * KEEP leaves an already scheduled periodic task as it is. A new interval therefore does not
     * take effect while that task exists.
     */
    override fun existingWorkPolicy(): ExistingPeriodicWorkPolicy = ExistingPeriodicWorkPolicy.KEEP

    override fun networkType() = NetworkType.CONNECTED
    override fun backoffPolicy(): BackoffPolicy = BackoffPolicy.EXPONENTIAL
    override fun backoffDelay(): Time = seconds(30L)
}
