/*
 * Keeps a persisted list of URL callback reports and announces each new one. addReport enforces a
 * size cap, logs the report as JSON, appends it and emits true on reportRelay. The scheduler,
 * repository and config fields are public, and so are the list and relay, so the send steps can
 * read and prune this same shared list.
 */
package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.billboard.LogTag.T_BILLBOARD
import ir.tapsell.mediation.billboard.LogTag.T_CALLBACK
import ir.tapsell.mediation.billboard.ad.callback.UrlCallbackReport
import ir.tapsell.mediation.core.internal.TapsellStorage
import ir.tapsell.mediation.core.internal.log.Tlog
import ir.tapsell.mediation.core.internal.task.TaskScheduler
import ir.tapsell.mediation.core.moshi.TapsellMoshi
import ir.tapsell.mediation.core.utils.common.rx.PublishRelay

internal class CallbackReporter(
    val taskScheduler: TaskScheduler,
    val networkCourier: BillboardRepository,
    val billboardConfig: BillboardConfig,
    moshi: TapsellMoshi,
    storage: TapsellStorage
) {
    /**
     * Created lazily, so the Moshi adapter is built only on the first addReport.
     */
    private val reportAdapter by lazy {
        moshi.adapter(UrlCallbackReport::class.java)
    }
    val reports = storage.createStoredList("billboard-callback-reports", UrlCallbackReport::class.java)
    val reportRelay = PublishRelay<Boolean>()

    fun addReport(report: UrlCallbackReport) {
        // The cap comes from config, defaulting to 1500. When it is reached the whole list is
        // wiped, not just the oldest entry. For example, with 1500 stored, the next add leaves
        // exactly one report.
        if (reports.size >= billboardConfig.getInteger("maxStoredCallbackReportsCount", 1500)) {
            Tlog.warn(T_BILLBOARD, T_CALLBACK, "Too many callback reports are pending. The storage will be wiped out.")
            reports.clear()
        }

        Tlog.debug(T_BILLBOARD, T_CALLBACK, "New callback report was provided", "Report" to reportAdapter.toJson(report))

        reports.add(report)
        // Emits after the report is stored, so anything reacting to the signal already sees it in
        // the list.
        reportRelay.accept(true)
    }
}
