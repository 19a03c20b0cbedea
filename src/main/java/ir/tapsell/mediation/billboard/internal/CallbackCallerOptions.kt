/*
 * Scheduling settings for the one-time CallbackCallerTask: a fixed task id, a connected network,
 * exponential backoff from a 30-second base delay, and an attempt limit taken from retryCount. As
 * a data class, two instances with the same retryCount are equal.
 */
package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.billboard.tasks.CallbackCallerTask
import ir.tapsell.mediation.core.internal.task.OneTimeTaskOptions
import ir.tapsell.mediation.core.utils.common.Time
import ir.tapsell.mediation.core.utils.common.seconds
import kotlin.reflect.KClass
import androidx.work.BackoffPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType

internal data class CallbackCallerOptions(
    private val retryCount: Int
) : OneTimeTaskOptions() {
    override fun taskId(): String {
        return "tapsell_billboard_callback_caller_task"
    }

    override fun task(): KClass<CallbackCallerTask> {
        return CallbackCallerTask::class
    }

    /**
     * Uses APPEND_OR_REPLACE for this fixed id, whereas CallbackReportPosterOptions uses KEEP.
     */
    override fun existingWorkPolicy(): ExistingWorkPolicy {
        return ExistingWorkPolicy.APPEND_OR_REPLACE
    }

    override fun networkType(): NetworkType {
        return NetworkType.CONNECTED
    }

    override fun maxAttemptsCount(): Int {
        return retryCount
    }

    override fun backoffPolicy(): BackoffPolicy {
        return BackoffPolicy.EXPONENTIAL
    }

    override fun backoffDelay(): Time {
        return seconds(30)
    }

    /**
     * Prints a short Options(retryCount=…) form in place of the data-class default, which would
     * start with the full class name.
     */
    override fun toString(): String {
        return "Options(retryCount=$retryCount)"
    }
}
