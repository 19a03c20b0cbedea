/*
 * Requests a user id from the network in a background work task and hands it to the
 * UserIdProvider, which stores it and signals the core lifecycle. A failed request makes the task
 * return Retry so the scheduler runs it again, while a missing core component throws instead.
 */
package ir.tapsell.mediation.core.tasks

import android.content.Context
import androidx.work.WorkerParameters
import ir.tapsell.mediation.core.di.CoreComponent
import ir.tapsell.mediation.core.internal.RemoteDataSource
import ir.tapsell.mediation.core.internal.TapsellException
import ir.tapsell.mediation.core.internal.TapsellInternals
import ir.tapsell.mediation.core.internal.task.CoroutineTapsellTask
import javax.inject.Inject

internal class UserIdRequestTask(
    context: Context,
    workerParameters: WorkerParameters,
) : CoroutineTapsellTask("UserIdRequest", context, workerParameters) {

    @Inject
    lateinit var networkCourier: RemoteDataSource

    override suspend fun perform(): TaskResult {
        val tapsellComponent = TapsellInternals.getComponent(CoreComponent::class.java)
            ?: throw TapsellException("Error trying to retrieve Core instance in user id request task")
        tapsellComponent.inject(this)
        val result = networkCourier.fetchUserId()
        // No id is stored on failure, so any previously saved id stays in place.
        if (result.exceptionOrNull() != null) {
            return TaskResult.Retry
        }
        val userId = result.getOrThrow()
        val userIdProvider = tapsellComponent.userIdProvider()
        userIdProvider.updateUserId(userId)
        return TaskResult.Success
    }

    companion object {
        /** The task id. */
        const val TASK_ID = "tapsell_user_id_fetch_task"
    }
}
