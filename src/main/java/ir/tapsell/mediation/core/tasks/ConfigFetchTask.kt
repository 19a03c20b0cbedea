/*
 * Fetches the SDK config in a background work task, adds the current user id, and stores the
 * result in the shared base config. Dependencies are injected from the core component at the start
 * of perform, before any of them is used. The config fetch listener hears of every finished
 * attempt, and the returned result tells the scheduler whether to retry.
 */
package ir.tapsell.mediation.core.tasks

import android.content.Context
import androidx.work.WorkerParameters
import ir.tapsell.mediation.core.LogTag
import ir.tapsell.mediation.core.di.CoreComponent
import ir.tapsell.mediation.core.internal.RemoteDataSource
import ir.tapsell.mediation.core.internal.ConfigProvider
import ir.tapsell.mediation.core.internal.TapsellException
import ir.tapsell.mediation.core.internal.TapsellInternals
import ir.tapsell.mediation.core.internal.log.Tlog
import ir.tapsell.mediation.core.internal.task.CoroutineTapsellTask
import javax.inject.Inject

internal class ConfigFetchTask(
    context: Context,
    workerParameters: WorkerParameters,
) : CoroutineTapsellTask("ConfigFetch", context, workerParameters) {

    /**
     * Set only by inject(this) in perform.
     */
    @Inject
    lateinit var configProvider: ConfigProvider

    @Inject
    lateinit var networkCourier: RemoteDataSource

    override suspend fun perform(): TaskResult {
        val tapsellComponent = TapsellInternals.getComponent(CoreComponent::class.java)
            ?: throw TapsellException("Error trying to retrieve Core instance in config fetch task")
        tapsellComponent.inject(this)

        val configResult = networkCourier.fetchSdkConfig()
        // onFailure is inline, so this return exits perform itself; the listener is notified on
        // failure as well as on success.
        configResult.onFailure {
            Tlog.error(
                LogTag.T_CONFIG,
                "Failure trying to get SDK config. Scheduling a retry.",
                it
            )
            configProvider.configFetchListener.configFetchResultCompleted()
            return TaskResult.Retry
        }
        // This cannot throw, because a failed result has already returned above.
        val configMap = configResult.getOrThrow()

        Tlog.debug(
            LogTag.T_CONFIG,
            "New SDK config was retrieved successfully.",
            "Config" to configMap
        )

        // Copy the fetched config and attach the current user id to it, empty when there is none
        val mutableConfigMap = configMap.entries.mapNotNull { (key, value) -> value?.let { "$key" to it } }.toMap().toMutableMap()
        // The id is written under the userId key, which UserIdProvider.isUserIdChanged reads back
        // to compare with the current id.
        mutableConfigMap["userId"] = configProvider.userIdProvider.getUserId().orEmpty()
        configProvider.baseConfig.updateConfig(mutableConfigMap)
        configProvider.configFetchListener.configFetchResultCompleted()
        return TaskResult.Success
    }

    companion object {
        internal const val ONE_SHOT_TASK_ID = "tapsell_one_time_config_fetch_task"
        internal const val PERIODIC_TASK_ID = "tapsell_config_fetch_task"
    }
}
