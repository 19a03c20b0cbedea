package ir.tapsell.mediation.report

import ir.tapsell.mediation.core.internal.TapsellStorage
import ir.tapsell.mediation.core.internal.task.TaskScheduler
import ir.tapsell.mediation.core.utils.common.now
import ir.tapsell.mediation.internal.ConfigRequestTask
import ir.tapsell.mediation.internal.DeviceTimeInfoProvider
import ir.tapsell.mediation.tasks.ReportPosterTaskOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Keeps the reports in storage and posts them, with the device's time, by ReportPosterTask.
 */
class ReportSender internal constructor(
    private val taskScheduler: TaskScheduler,
    private val apiClient: ConfigRequestTask,
    private val timeInfoProvider: DeviceTimeInfoProvider,
    storage: TapsellStorage,
) : ReportManager {
    override val reports: MutableList<Report> = storage.createStoredList("tapsell_mediation_reports", Report::class.java)

    override fun report(report: Report) {
        reports += report
        taskScheduler.scheduleTask(ReportPosterTaskOptions)
    }

    /** True when every stored report was posted. */
    internal suspend fun postReports(): Boolean = withContext(Dispatchers.IO) {
        val batch = reports.toList()
        if (batch.isEmpty()) return@withContext true
        val time = timeInfoProvider.provide()
        val posted = runCatching {
            apiClient.api.postReport(
                now().toMillis(), time.currentNtpTimeMs, time.currentTimeMs, time.timeZoneId,
                time.autoTimeZoneEnabled, time.autoTimeEnabled, batch,
            ).execute().isSuccessful
        }.getOrDefault(false)
        if (posted) batch.forEach { reports.remove(it) }
        posted
    }
}
