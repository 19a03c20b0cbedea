package ir.tapsell.mediation.core.internal.task

import android.content.Context
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.google.common.util.concurrent.ListenableFuture
import ir.tapsell.mediation.core.LogTag
import ir.tapsell.mediation.core.internal.TaskStartAction
import ir.tapsell.mediation.core.internal.cpuExecutor
import ir.tapsell.mediation.core.internal.log.Tlog

/**
 * A WorkManager worker of the SDK. Its work starts on the cpu executor and reports through the
 * [TaskResult] handed to [perform]; a retry past the options' maximum attempts becomes a failure.
 */
abstract class BasicTapsellTask(
    val taskName: String,
    context: Context,
    workerParameters: WorkerParameters,
) : ListenableWorker(context, workerParameters) {

    override fun startWork(): ListenableFuture<Result> =
        CallbackToFutureAdapter.getFuture { completer ->
            cpuExecutor(TaskStartAction(this, completer))
            "Tapsell task $taskName"
        }

    abstract fun perform(result: TaskResult)

    /** Called once when the last allowed attempt asks for a retry. */
    open fun onMaximumRetriesReached() {}

    fun logResult(result: String) {
        Tlog.trace(LogTag.T_TASK, "Task $taskName finished", "Result" to result, "Work Id" to "$id")
    }
}

/**
 * How a task ends: each call completes the work once.
 */
class TaskResult(
    private val onSuccess: () -> Unit,
    private val onRetry: () -> Unit,
    private val onFailure: () -> Unit,
) {
    fun success() = onSuccess()
    fun retry() = onRetry()
    fun failure() = onFailure()
}
