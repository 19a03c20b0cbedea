package ir.tapsell.mediation.sentry.tasks

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.WorkerParameters
import ir.tapsell.mediation.core.internal.TapsellException
import ir.tapsell.mediation.core.internal.TapsellInternals
import ir.tapsell.mediation.core.internal.TapsellStorage
import ir.tapsell.mediation.core.internal.log.LogLevel
import ir.tapsell.mediation.core.internal.task.CoroutineTapsellTask
import ir.tapsell.mediation.core.internal.task.OneTimeTaskOptions
import ir.tapsell.mediation.core.utils.common.Time
import ir.tapsell.mediation.core.utils.common.days
import ir.tapsell.mediation.core.utils.common.millis
import ir.tapsell.mediation.core.utils.common.now
import ir.tapsell.mediation.core.utils.common.seconds
import ir.tapsell.mediation.sentry.di.SentryComponent
import ir.tapsell.mediation.sentry.internal.ReportDataCollector
import ir.tapsell.mediation.sentry.internal.SentryClient
import ir.tapsell.mediation.sentry.internal.SentryReporter

/**
 * Sends the log entries marked for Sentry; the ones not delivered wait for a retry.
 */
internal class SentryLogPosterTask(context: Context, workerParameters: WorkerParameters) :
    CoroutineTapsellTask("SentryLogPoster", context, workerParameters) {

    lateinit var reporter: SentryReporter
    lateinit var client: SentryClient

    override suspend fun perform(): TaskResult {
        sentryComponent().inject(this)
        val items = reporter.takePending()
        items.forEachIndexed { index, item ->
            val data = item.data + ("Tags" to item.tags.joinToString())
            val sent = runCatching { client.sendLog(item.message, item.level, data, item.throwable) }.getOrDefault(false)
            if (!sent) {
                reporter.putBack(items.drop(index))
                return TaskResult.Retry
            }
        }
        return TaskResult.Success
    }
}

/**
 * Sends the modules' data (session count, stored reports, ...) at most once a day.
 */
internal class SentryReportTask(context: Context, workerParameters: WorkerParameters) :
    CoroutineTapsellTask("SentryReport", context, workerParameters) {

    lateinit var client: SentryClient
    lateinit var dataCollector: ReportDataCollector
    lateinit var storage: TapsellStorage

    override suspend fun perform(): TaskResult {
        sentryComponent().inject(this)
        val lastReportTime = storage.createStoredItem("sentry_last_report_time", Long::class.javaObjectType)
        if (lastReportTime.value?.let { now() - millis(it) < days(1L) } == true) return TaskResult.Success
        val sent = client.sendLog("Tapsell report", LogLevel.INFO, dataCollector.collect(), null)
        if (!sent) return TaskResult.Retry
        lastReportTime.value = now().toMillis()
        return TaskResult.Success
    }
}

private fun sentryComponent() = TapsellInternals.getComponent(SentryComponent::class.java)
    ?: throw TapsellException("Error trying to retrieve Sentry instance in a Sentry task")

internal object SentryLogPosterTaskOptions : OneTimeTaskOptions() {
    override fun task() = SentryLogPosterTask::class
    override fun taskId() = "tapsell_sentry_log_poster_task"
    override fun networkType() = NetworkType.CONNECTED
    override fun initialDelay(): Time = seconds(10L)
    override fun existingWorkPolicy() = ExistingWorkPolicy.KEEP
}

internal object SentryReportTaskOptions : OneTimeTaskOptions() {
    override fun task() = SentryReportTask::class
    override fun taskId() = "tapsell_sentry_report_task"
    override fun networkType() = NetworkType.CONNECTED
    override fun initialDelay(): Time = seconds(30L)
    override fun existingWorkPolicy() = ExistingWorkPolicy.KEEP
}
