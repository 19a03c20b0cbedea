/*
 * Fixed scheduling settings for CallbackReportPosterTask, held in a single object so every caller
 * schedules with the same instance. The task needs a connected network, is limited to 2 attempts
 * and backs off exponentially from a 30-second base delay.
 */
package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.billboard.tasks.CallbackReportPosterTask
import ir.tapsell.mediation.core.internal.task.OneTimeTaskOptions
import ir.tapsell.mediation.core.utils.common.Time
import ir.tapsell.mediation.core.utils.common.seconds
import kotlin.reflect.KClass
import androidx.work.BackoffPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType

internal object CallbackReportPosterOptions:
    OneTimeTaskOptions() {
    override fun taskId(): String {
        return "tapsell_billboard_callback_report_poster_task"
    }

    override fun task(): KClass<CallbackReportPosterTask> {
        return CallbackReportPosterTask::class
    }

    override fun existingWorkPolicy(): ExistingWorkPolicy {
        // KEEP is used for this fixed id, whereas CallbackCallerOptions uses APPEND_OR_REPLACE.
        return ExistingWorkPolicy.KEEP
    }

    override fun networkType(): NetworkType {
        return NetworkType.CONNECTED
    }

    override fun maxAttemptsCount(): Int {
        return 2
    }

    override fun backoffPolicy(): BackoffPolicy {
        return BackoffPolicy.EXPONENTIAL
    }

    override fun backoffDelay(): Time {
        return seconds(30)
    }
}
