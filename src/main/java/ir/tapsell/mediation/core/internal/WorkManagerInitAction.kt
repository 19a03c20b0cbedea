/*
 * Checks that WorkManager can be obtained and, on success, tells the core lifecycle it is ready.
 * On failure it schedules itself again on the CPU executor, reusing the same WorkManagerInitState
 * so the retry count carries over, and logs an error once the retries run out.
 */
package ir.tapsell.mediation.core.internal

import androidx.work.WorkManager

import ir.tapsell.mediation.core.LogTag
import ir.tapsell.mediation.core.internal.log.Tlog

internal class WorkManagerInitAction(private val state: WorkManagerInitState) : () -> Unit {
    override fun invoke() {
        try {
            WorkManager.getInstance(state.context)
            Tlog.trace(LogTag.T_INIT, "WorkManager is initialized.")
            state.coreLifecycle.workManagerInitialized()
        } catch (e: Exception) {
            // Only counts 0 and 1 allow a retry, so there are at most three tries in all. Each
            // retry waits through two nested one-second delays.
            if (state.retryCount < 2) {
                // WorkManager is not available yet; try again after a delay
                state.retryCount++
                cpuExecutor(WorkManagerInitState.initRetryDelay) {
                    cpuExecutor(WorkManagerInitState.initRetryDelay, WorkManagerInitAction(state))
                }
            } else {
                Tlog.error(
                    LogTag.T_TAPSELL(), LogTag.T_INIT,
                    "WorkManager is needed by Tapsell library but is not initialized. It's probably" +
                            " because you have disabled WorkManagerInitializer in your manifest but forgot to call " +
                            "WorkManager#initialize in your Application#onCreate or a ContentProvider"
                )
            }
        }
    }
}
