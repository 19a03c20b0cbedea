/*
 * For any Boolean it receives, schedules the report poster task through the reporter's
 * taskScheduler with CallbackReportPosterOptions.
 */
package ir.tapsell.mediation.billboard.internal

internal class CallbackReportDebounceHandler(
    private val reporter: CallbackReporter
): (Boolean) -> Unit {
    override fun invoke(isShow: Boolean) {
        reporter.taskScheduler.scheduleTask(CallbackReportPosterOptions)
    }

}
