/*
 * Turns the outcome of a callback-report send into a task result. True completes the task. False
 * logs a debug message and asks the same TaskResult to retry.
 */
package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.billboard.LogTag.T_BILLBOARD
import ir.tapsell.mediation.billboard.LogTag.T_CALLBACK
import ir.tapsell.mediation.core.internal.log.Tlog
import ir.tapsell.mediation.core.internal.task.TaskResult

/**
 * Completes the [result] when sending succeeded, otherwise logs the failure and schedules a retry.
 */
internal class ReportSendResultHandler(private val result: TaskResult) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        // Each call makes exactly one of success or retry.
        if (it) {
            result.success()
        } else {
            Tlog.debug(
                T_BILLBOARD, T_CALLBACK, "Scheduling a retry for sending callback reports due to failure."
            )
            result.retry()
        }
    }
}
