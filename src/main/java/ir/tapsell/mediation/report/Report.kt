package ir.tapsell.mediation.report

import ir.tapsell.mediation.ad.AdFillInfo
import ir.tapsell.mediation.core.utils.common.now

/**
 * One event of a filled ad that the server is told of.
 */
data class Report(
    val event: String,
    val adId: String,
    val zoneId: String,
    val sessionId: String,
    val adType: String,
    val adNetwork: String,
    val subNetwork: String?,
    val fillDuration: Long,
    val time: Long,
) {
    constructor(event: String, info: AdFillInfo) : this(
        event, info.id, info.zoneId, info.sessionId, info.type.name, info.network.name, info.subNetwork,
        info.duration.toMillis(), now().toMillis(),
    )

    companion object {
        const val FILL = "fill"
        const val IMPRESSION = "impression"
        const val CLICK = "click"
    }
}

/** Keeps the reports until they are posted. */
interface ReportManager {
    val reports: MutableList<Report>

    fun report(report: Report)
}
