/*
 * Last step of a multi-step report action. It drops the just-sent reports from the reporter's
 * stored pending list, then marks this step index as succeeded in the shared state holder.
 */
package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.billboard.ad.callback.UrlCallbackReport
import ir.tapsell.mediation.core.utils.MultiStepActionStateHolder

/**
 * Removes the sent reports from pending list and notifies once cleared.
 */
internal class RemoveSentReportsAction(
    private val reporter: CallbackReporter,
    private val sentReports: List<UrlCallbackReport>,
    private val stateHolder: MultiStepActionStateHolder,
    private val stepIndex: Int
) : () -> Unit {
    override fun invoke() {
        // Only the entries in sentReports are removed, by equality, so other reports in the list
        // stay pending.
        reporter.reports.removeAll(sentReports)
        stateHolder.onSuccess(stepIndex)
    }
}
