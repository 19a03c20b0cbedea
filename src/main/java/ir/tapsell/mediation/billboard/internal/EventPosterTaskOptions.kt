/*
 * Describes how the one-time EventPosterTask is scheduled through WorkManager. It uses a fixed
 * task id under the KEEP policy and requires a connected network. Failed attempts back off
 * exponentially starting from 30 seconds, and the attempt cap comes from retryCount.
 */
package ir.tapsell.mediation.billboard.internal

import androidx.work.BackoffPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType

import ir.tapsell.mediation.billboard.ad.event.EventPosterTask
import ir.tapsell.mediation.core.internal.task.OneTimeTaskOptions
import ir.tapsell.mediation.core.utils.common.Time
import ir.tapsell.mediation.core.utils.common.seconds

import kotlin.reflect.KClass

internal data class EventPosterTaskOptions(val retryCount: Int) : OneTimeTaskOptions() {
    override fun existingWorkPolicy(): ExistingWorkPolicy {
        // KEEP leaves an already pending task with the same id in place, so repeated scheduling
        // calls do not stack extra uploads.
        return ExistingWorkPolicy.KEEP
    }

    override fun taskId(): String {
        // Every instance shares this one unique work name, which is what KEEP deduplicates
        // against.
        return "tapsell_billboard_event_poster_task"
    }

    override fun maxAttemptsCount(): Int {
        // retryCount is returned unchanged as the attempt cap; ScheduleEventPosterAction passes
        // the configured value, with 2 as its default.
        return retryCount
    }

    override fun backoffDelay(): Time {
        return seconds(30L)
    }

    override fun backoffPolicy(): BackoffPolicy {
        return BackoffPolicy.EXPONENTIAL
    }

    override fun networkType(): NetworkType {
        return NetworkType.CONNECTED
    }

    override fun task(): KClass<EventPosterTask> {
        return EventPosterTask::class
    }

    override fun toString(): String {
        return "Options(retryCount=$retryCount)"
    }
}
