/*
 * Starts a BasicTapsellTask inside a WorkManager worker. It logs the start, then gives the task a
 * TaskResult made of success, retry and failure callbacks. Each callback logs its outcome and
 * completes the worker's future with the matching ListenableWorker.Result. A retry becomes a
 * failure once the task has used its allowed attempts.
 */
package ir.tapsell.mediation.core.internal

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ListenableWorker

import ir.tapsell.mediation.core.LogTag
import ir.tapsell.mediation.core.internal.log.Tlog
import ir.tapsell.mediation.core.internal.task.BasicTapsellTask
import ir.tapsell.mediation.core.internal.task.TaskResult

internal class TaskStartAction(
    private val task: BasicTapsellTask,
    private val resultCallback: CallbackToFutureAdapter.Completer<ListenableWorker.Result>
) : () -> Unit {
    override fun invoke() {

        // runAttemptCount + 1 gives the log a one-based attempt number.
        Tlog.trace(
            LogTag.T_TASK,
            "Task ${task.taskName} started",
            "Work Id" to "${task.id}",
            "Unique Name" to task.inputData.getString("%task_name"),
            "Attempt" to (task.runAttemptCount + 1)
        )

        val withSuccess = fun() {
            task.logResult("Success")
            resultCallback.set(ListenableWorker.Result.success())
        }

        val withFailure = fun() {
            task.logResult("Failure")
            resultCallback.set(ListenableWorker.Result.failure())
        }

        // A maxAttempts of -1 skips the limit. With a limit of 6, the run with runAttemptCount 5
        // is the sixth, so a retry there calls onMaximumRetriesReached and then fails.
        val withRetry = fun() {
            // If it has a max attempts and reached the max attempts
            if (task.inputData.maxAttempts() != -1 &&
                task.runAttemptCount + 1 >= task.inputData.maxAttempts()
            ) {
                task.onMaximumRetriesReached()
                withFailure()
            } else {
                task.logResult("Retry")
                resultCallback.set(ListenableWorker.Result.retry())
            }

        }

        val tapsellDoInBackground = TaskResult(withSuccess, withRetry, withFailure)
        task.perform(tapsellDoInBackground)
    }
}
