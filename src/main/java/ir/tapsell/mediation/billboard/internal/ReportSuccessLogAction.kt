/*
 * Success path of a report send. It logs at debug level how many reports went out, then runs the
 * RemoveSentReportsAction, which clears them and signals step success.
 */
package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.billboard.LogTag.T_BILLBOARD
import ir.tapsell.mediation.billboard.LogTag.T_CALLBACK
import ir.tapsell.mediation.billboard.ad.callback.UrlCallbackReport
import ir.tapsell.mediation.core.internal.log.Tlog

/**
 * Just logs the success for report sending and executes the [clearAction].
 */
internal class ReportSuccessLogAction(
    private val sentReports: List<UrlCallbackReport>,
    private val clearAction: RemoveSentReportsAction
) : () -> Unit {
    override fun invoke() {
        Tlog.debug(T_BILLBOARD, T_CALLBACK, "Callback reports were successfully sent.", "Count" to sentReports.size)

        clearAction()
    }
}
