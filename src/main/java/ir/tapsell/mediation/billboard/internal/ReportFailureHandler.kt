/*
 * Handles a throwable raised while sending callback reports. It logs the throwable as an error,
 * then reports failure for the wrapped action's step index to that action's state holder.
 */
package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.billboard.LogTag.T_BILLBOARD
import ir.tapsell.mediation.billboard.LogTag.T_CALLBACK
import ir.tapsell.mediation.core.internal.log.Tlog

/**
 * Logs the failure and notifies it to the state holder.
 */
internal class ReportFailureHandler(private val action: ReportFailureAction) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Tlog.error.withTags(T_BILLBOARD, T_CALLBACK).message("Failure trying to send callback reports.").withError(error).log()
        // Uses the action's public fields directly, which has the same effect as invoking the
        // action.
        action.stateHolder.onFailure(action.stepIndex)
    }
}
