package ir.tapsell.mediation.core.internal

import a0.ResultCompleter

import ir.tapsell.mediation.core.LogTag
import ir.tapsell.mediation.core.internal.log.Tlog
import ir.tapsell.mediation.core.internal.task.BasicTapsellTask
import ir.tapsell.mediation.core.internal.task.TaskResult

import z2.FailureResult
import z2.RetryResult
import z2.SuccessResult

internal class TaskStartAction(
    private val task: BasicTapsellTask,
    private val resultCallback: ResultCompleter
) : () -> Unit {
    override fun invoke() {

        // Attempt is shown one-based, since runAttemptCount starts at zero.
        Tlog.trace(
            LogTag.T_TASK,
            "Task ${task.taskName} started",
            "Work Id" to "${task.id}",
            "Unique Name" to task.inputData.getString("%task_name"),
            "Attempt" to (task.runAttemptCount + 1)
        )

        val withSuccess = fun() {
            task.logResult("Success")
            resultCallback.complete(SuccessResult())
        }

        val withFailure = fun() {
            task.logResult("Failure")
            resultCallback.complete(FailureResult())
        }

        val withRetry = fun() {
            // If it has a max attempts and reached the max attempts
            if (task.inputData.maxAttempts() != -1 &&
                task.runAttemptCount + 1 >= task.inputData.maxAttempts()
            ) {
                task.onMaximumRetriesReached()
                // At the limit the task's own hook runs first, then the result is reported as
                // failure, not retry.
                withFailure()
            } else {
                task.logResult("Retry")
                resultCallback.complete(RetryResult())
            }

        }

        val tapsellDoInBackground = TaskResult(withSuccess, withRetry, withFailure)
        task.perform(tapsellDoInBackground)
    }
}
