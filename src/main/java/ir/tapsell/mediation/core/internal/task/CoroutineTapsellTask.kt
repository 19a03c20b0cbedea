package ir.tapsell.mediation.core.internal.task

import android.content.Context
import androidx.work.WorkerParameters
import ir.tapsell.mediation.core.LogTag
import ir.tapsell.mediation.core.internal.log.Tlog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A task whose work is a suspend function. An exception it throws ends the work as a failure.
 */
abstract class CoroutineTapsellTask(
    taskName: String,
    context: Context,
    workerParameters: WorkerParameters,
) : BasicTapsellTask(taskName, context, workerParameters) {

    enum class TaskResult { Success, Retry, Failure }

    abstract suspend fun perform(): TaskResult

    override fun perform(result: ir.tapsell.mediation.core.internal.task.TaskResult) {
        CoroutineScope(Dispatchers.Default).launch {
            val outcome = try {
                perform()
            } catch (e: Exception) {
                Tlog.error(LogTag.T_TASK, "Task $taskName failed", e)
                TaskResult.Failure
            }
            when (outcome) {
                TaskResult.Success -> result.success()
                TaskResult.Retry -> result.retry()
                TaskResult.Failure -> result.failure()
            }
        }
    }
}
