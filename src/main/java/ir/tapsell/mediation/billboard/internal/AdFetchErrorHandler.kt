/*
 * Logs a failed ad fetch, then reports it to the load listener once for each count held in the
 * shared retries reference, read at invoke time.
 */
package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.billboard.LogTag
import ir.tapsell.mediation.billboard.ad.load.AdLoadListener
import ir.tapsell.mediation.core.internal.log.Tlog

import kotlin.jvm.internal.Ref.IntRef

internal class AdFetchErrorHandler(val retries: IntRef, private val listener: AdLoadListener) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        Tlog.error(LogTag.T_BILLBOARD, "Error trying to fetch new ads", throwable)
        // With a count of zero or below, only the log entry is written.
        repeat(retries.element) {
            listener.onFailure("Error trying to fetch new ads: ${throwable.message}")
        }
    }
}
