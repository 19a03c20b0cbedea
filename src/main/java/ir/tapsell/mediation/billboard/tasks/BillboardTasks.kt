package ir.tapsell.mediation.billboard.tasks

import android.content.Context
import androidx.work.WorkerParameters
import ir.tapsell.mediation.billboard.ad.callback.AdCallbacks
import ir.tapsell.mediation.billboard.ad.callback.UrlCallbackReport
import ir.tapsell.mediation.billboard.di.BillboardComponent
import ir.tapsell.mediation.billboard.internal.BillboardRepository
import ir.tapsell.mediation.billboard.internal.CallbackReporter
import ir.tapsell.mediation.billboard.internal.ConfigProvider
import ir.tapsell.mediation.billboard.internal.RemoveSentReportsAction
import ir.tapsell.mediation.billboard.internal.ReportFailureAction
import ir.tapsell.mediation.billboard.internal.ReportFailureHandler
import ir.tapsell.mediation.billboard.internal.ReportSendResultHandler
import ir.tapsell.mediation.billboard.internal.ReportSuccessLogAction
import ir.tapsell.mediation.billboard.internal.ResponseBodyCallback
import ir.tapsell.mediation.core.internal.TapsellException
import ir.tapsell.mediation.core.internal.TapsellInternals
import ir.tapsell.mediation.core.internal.task.BasicTapsellTask
import ir.tapsell.mediation.core.internal.task.CoroutineTapsellTask
import ir.tapsell.mediation.core.internal.task.TaskResult
import ir.tapsell.mediation.core.utils.MultiStepActionStateHolder
import ir.tapsell.mediation.core.utils.common.callBy

private fun billboardComponent(task: String) = TapsellInternals.getComponent(BillboardComponent::class.java)
    ?: throw TapsellException("Error trying to retrieve billboard instance in $task")

/** Fetches the network's config from the ad server and stores it. */
internal class BillboardConfigFetchTask(context: Context, workerParameters: WorkerParameters) :
    CoroutineTapsellTask("BillboardConfigFetch", context, workerParameters) {
    lateinit var configProvider: ConfigProvider

    override suspend fun perform(): TaskResult {
        billboardComponent(taskName).inject(this)
        return configProvider.fetchConfig()
    }
}

/**
 * Calls the advertisers' callbacks that are due, and keeps a report of each call; the calls that
 * failed are tried again.
 */
internal class CallbackCallerTask(context: Context, workerParameters: WorkerParameters) :
    CoroutineTapsellTask("BillboardCallbackCaller", context, workerParameters) {
    lateinit var callbacks: AdCallbacks
    lateinit var repository: BillboardRepository
    lateinit var reporter: CallbackReporter

    override suspend fun perform(): TaskResult {
        billboardComponent(taskName).inject(this)
        var failed = false
        callbacks.pendingCalls.toList().forEach { call ->
            val result = repository.fetchResponseCallback(call.callback.url)
            reporter.addReport(UrlCallbackReport(call.adId, call.callback.url, result.isSuccess))
            if (result.isSuccess) callbacks.pendingCalls.remove(call) else failed = true
        }
        return if (failed) TaskResult.Retry else TaskResult.Success
    }
}

/** Posts the callback reports to the event server in chunks; a failed chunk is tried again. */
internal class CallbackReportPosterTask(context: Context, workerParameters: WorkerParameters) :
    BasicTapsellTask("BillboardCallbackReportPoster", context, workerParameters) {
    lateinit var reporter: CallbackReporter

    override fun perform(result: TaskResult) {
        billboardComponent(taskName).inject(this)
        val chunks = reporter.reports.toList()
            .chunked(reporter.billboardConfig.getInteger("callbackReportChunkCount", 300))
        if (chunks.isEmpty()) return result.success()
        val stateHolder = MultiStepActionStateHolder(chunks.size, ReportSendResultHandler(result))
        chunks.forEachIndexed { step, chunk ->
            reporter.networkCourier.eventService.sendCallbackReports(chunk).callBy(
                ResponseBodyCallback(ReportSuccessLogAction(chunk, RemoveSentReportsAction(reporter, chunk, stateHolder, step))),
                ReportFailureHandler(ReportFailureAction(stateHolder, step)),
            )
        }
    }
}
