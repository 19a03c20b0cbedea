package ir.tapsell.mediation.tasks

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.WorkerParameters
import ir.tapsell.mediation.core.internal.TapsellException
import ir.tapsell.mediation.core.internal.TapsellInternals
import ir.tapsell.mediation.core.internal.cpuExecutor
import ir.tapsell.mediation.core.internal.ioExecutor
import ir.tapsell.mediation.core.internal.task.BasicTapsellTask
import ir.tapsell.mediation.core.internal.task.CoroutineTapsellTask
import ir.tapsell.mediation.core.internal.task.OneTimeTaskOptions
import ir.tapsell.mediation.core.internal.task.TaskResult
import ir.tapsell.mediation.di.MediatorComponent
import ir.tapsell.mediation.internal.AdNetworkConfig
import ir.tapsell.mediation.internal.ConfigRequestTask
import ir.tapsell.mediation.internal.DefaultWaterfallsAction
import ir.tapsell.mediation.internal.toWaterfall
import ir.tapsell.mediation.report.ReportSender

private fun mediatorComponent() = TapsellInternals.getComponent(MediatorComponent::class.java)
    ?: throw TapsellException("Error trying to retrieve the mediator instance in a task")

/** Fetches the ad networks enabled for the app. */
internal class AdNetworksConfigRequestTask(context: Context, workerParameters: WorkerParameters) :
    CoroutineTapsellTask("AdNetworksConfigRequest", context, workerParameters) {

    lateinit var configRequestTask: ConfigRequestTask
    lateinit var adNetworkConfig: AdNetworkConfig

    override suspend fun perform(): TaskResult {
        mediatorComponent().inject(this)
        val response = configRequestTask.fetch().getOrElse { return TaskResult.Retry }
        cpuExecutor { adNetworkConfig.update(response.adNetworks) }
        return TaskResult.Success
    }
}

/** Fetches the default waterfalls of all the app's zones. */
internal class DefaultWaterfallsRequestTask(context: Context, workerParameters: WorkerParameters) :
    BasicTapsellTask("DefaultWaterfallsRequest", context, workerParameters) {

    override fun perform(result: TaskResult) {
        val manager = mediatorComponent().waterfallProvider()
        ioExecutor {
            val response = runCatching { manager.apiClient.api.getDefaultWaterfall(manager.apiClient.waterfallRequest()).execute() }
                .getOrNull()?.takeIf { it.isSuccessful }?.body()
            if (response == null) return@ioExecutor result.retry()
            cpuExecutor { DefaultWaterfallsAction(manager, result)(response.mapValues { it.value.toWaterfall(it.key) }) }
        }
    }
}

/** Posts the stored reports. */
internal class ReportPosterTask(context: Context, workerParameters: WorkerParameters) :
    CoroutineTapsellTask("ReportPoster", context, workerParameters) {

    lateinit var reportSender: ReportSender

    override suspend fun perform(): TaskResult {
        mediatorComponent().inject(this)
        return if (reportSender.postReports()) TaskResult.Success else TaskResult.Retry
    }
}

internal object AdNetworksConfigRequestTaskOptions : OneTimeTaskOptions() {
    override fun task() = AdNetworksConfigRequestTask::class
    override fun taskId() = "tapsell_ad_networks_config_request_task"
    override fun networkType() = NetworkType.CONNECTED
    override fun maxAttemptsCount() = 5
    override fun existingWorkPolicy() = ExistingWorkPolicy.REPLACE
}

internal object ReportPosterTaskOptions : OneTimeTaskOptions() {
    override fun task() = ReportPosterTask::class
    override fun taskId() = "tapsell_report_poster_task"
    override fun networkType() = NetworkType.CONNECTED
    override fun existingWorkPolicy() = ExistingWorkPolicy.KEEP
}
