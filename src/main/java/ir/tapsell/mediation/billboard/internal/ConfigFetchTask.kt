/*
 * Describes the repeating run of BillboardConfigFetchTask. Only the repeat interval comes from the
 * caller; the rest is fixed: connected network, exponential backoff from 30 seconds, five attempts
 * and a five-hour flex window.
 */
package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.billboard.tasks.BillboardConfigFetchTask
import ir.tapsell.mediation.core.internal.task.CoroutineTapsellTask
import ir.tapsell.mediation.core.internal.task.PeriodicTaskOptions
import ir.tapsell.mediation.core.utils.common.Time
import ir.tapsell.mediation.core.utils.common.hours
import ir.tapsell.mediation.core.utils.common.seconds
import kotlin.reflect.KClass
import androidx.work.NetworkType
import androidx.work.BackoffPolicy
import androidx.work.ExistingPeriodicWorkPolicy

internal class ConfigFetchTask(private val interval: Time) : PeriodicTaskOptions() {
    /**
     * ConfigUpdateListener cancels the task by this exact string, so the two must stay equal.
     */
    override fun taskId(): String = "billboard_config_fetch_task"

    override fun task(): KClass<out CoroutineTapsellTask> {
        return BillboardConfigFetchTask::class
    }

    override fun backoffPolicy(): BackoffPolicy = BackoffPolicy.EXPONENTIAL

    override fun backoffDelay(): Time = seconds(30L)

    override fun maxAttemptsCount(): Int = 5

    /**
     * Comes from the configUpdateInterval value, which is one day by default.
     */
    override fun repeatInterval(): Time {
        return interval
    }

    override fun existingWorkPolicy(): ExistingPeriodicWorkPolicy {
        return ExistingPeriodicWorkPolicy.KEEP
    }

    override fun flexibilityTime(): Time = hours(5L)

    override fun networkType(): NetworkType = NetworkType.CONNECTED

}
