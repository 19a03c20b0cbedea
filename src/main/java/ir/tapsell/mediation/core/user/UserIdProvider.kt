/*
 * Keeps the user id in UserIdStorage and decides when UserIdRequestTask runs to obtain or refresh
 * it. captureUserId reuses a stored id or schedules a one-time fetch, then sets up or cancels the
 * periodic refresh, and registers a callback that re-applies that choice on each config update.
 * updateUserId saves an id and tells the core lifecycle it is available.
 */
package ir.tapsell.mediation.core.user

import ir.tapsell.mediation.core.internal.CoreConfig
import ir.tapsell.mediation.core.internal.CoreLifecycle
import ir.tapsell.mediation.core.internal.UserIdOneTimeTaskOptions
import ir.tapsell.mediation.core.internal.UserIdPeriodicTaskOptions
import ir.tapsell.mediation.core.internal.UserIdStorage
import ir.tapsell.mediation.core.internal.task.TaskScheduler
import ir.tapsell.mediation.core.tasks.UserIdRequestTask
import ir.tapsell.mediation.core.userIdUpdateEnabled
import ir.tapsell.mediation.core.userIdUpdateInterval
import javax.inject.Inject

class UserIdProvider
@Inject internal
constructor(
    private val coreLifecycle: CoreLifecycle,
    private val userInfoHolder: UserIdStorage,
    private val taskScheduler: TaskScheduler,
    private val tapsellConfig: CoreConfig,
) {

    internal fun captureUserId() {
        // An empty stored id counts as none and leads to a one-time fetch.
        val userId = userInfoHolder.userId.ifEmpty { null }
        if (userId != null) {
            updateUserId(userId)
        } else {
            taskScheduler.scheduleTask(UserIdOneTimeTaskOptions)
        }
        if (tapsellConfig.userIdUpdateEnabled) {
            taskScheduler.schedulePeriodicTask(
                UserIdPeriodicTaskOptions(tapsellConfig.userIdUpdateInterval)
            )
        } else {
            taskScheduler.cancelTask(UserIdRequestTask.TASK_ID)
        }
        // Registers a callback so that a config change can turn the periodic refresh on or off, or
        // change its interval.
        tapsellConfig.onConfigUpdate { scheduleUserIdFetchPeriodicTaskIfEnabled() }
    }

    internal fun scheduleUserIdFetchPeriodicTaskIfEnabled() {
        if (tapsellConfig.userIdUpdateEnabled) {
            taskScheduler.schedulePeriodicTask(
                UserIdPeriodicTaskOptions(tapsellConfig.userIdUpdateInterval)
            )
            return
        }
        taskScheduler.cancelTask(UserIdRequestTask.TASK_ID)
    }

    internal fun getUserId(): String? {
        return userInfoHolder.userId.ifEmpty { null }
    }

    fun isUserIdChanged(): Boolean {
        val currentId = getUserId()
        // The saved value is the userId that ConfigFetchTask last wrote into the config; both
        // sides map empty to null before they are compared.
        val savedId = tapsellConfig.getString("userId", "").ifEmpty { null }
        return currentId != savedId
    }

    internal fun updateUserId(id: String) {
        userInfoHolder.userId = id
        coreLifecycle.userIdAvailable()
    }
}
