/*
 * Callback that logs an error, tagged for billboard, show and activity, saying no onboard ad
 * matched the given id, and attaches that id as data.
 */
package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.billboard.LogTag
import ir.tapsell.mediation.core.internal.log.Tlog

internal class OnboardAdNotFoundLogger(private val adId: String) : () -> Unit {

    override fun invoke() {
        Tlog.error
            .withTags(LogTag.T_BILLBOARD, ir.tapsell.mediation.LogTag.T_SHOW, LogTag.T_ACTIVITY)
            .message("No onboard ad was found with the provided id.")
            .withData("adId", adId)
            .log()
    }
}
