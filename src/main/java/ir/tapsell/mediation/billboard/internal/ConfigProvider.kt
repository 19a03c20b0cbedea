/*
 * Fetches the billboard config from the repository, stores it, and turns the outcome into a task
 * result that a CoroutineTapsellTask can return. On success, billboardConfig is updated and the
 * result is Success. On failure, the error is only logged, the stored config stays unchanged and
 * the result is Retry.
 */
package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.billboard.LogTag
import ir.tapsell.mediation.core.internal.CoreLifecycle
import ir.tapsell.mediation.core.internal.log.Tlog
import ir.tapsell.mediation.core.internal.task.CoroutineTapsellTask
import ir.tapsell.mediation.core.internal.task.TaskScheduler
import ir.tapsell.mediation.core.user.UserIdProvider

internal class ConfigProvider(
    val taskScheduler: TaskScheduler,
    private val networkCourier: BillboardRepository,
    val billboardConfig: BillboardConfig,
    val coreLifecycle: CoreLifecycle,
    val userIProvider: UserIdProvider
) {
    /**
     * The fetch outcome is returned rather than thrown, so a network failure reaches the scheduler
     * as Retry. An exception thrown by updateConfig inside onSuccess is not caught here.
     */
    suspend fun fetchConfig(): CoroutineTapsellTask.TaskResult {
        return networkCourier
            .fetchBillboardConfig()
            .onSuccess {
                Tlog.debug(
                    LogTag.t_BILLBOARD,
                    "New Billboard config was retrieved successfully.",
                    "Config" to it
                )
                billboardConfig.updateConfig(it)
            }.onFailure {
                Tlog.error(
                    LogTag.t_BILLBOARD,
                    "Failure trying to get Billboard config. Scheduling a retry.",
                    it
                )
            }.fold(
                onSuccess = { CoroutineTapsellTask.TaskResult.Success },
                onFailure = { CoroutineTapsellTask.TaskResult.Retry }
            )
    }

}
