/*
 * Callback that logs an error, tagged for billboard, show and activity, saying the full screen
 * activity got no ad id.
 */
package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.billboard.LogTag
import ir.tapsell.mediation.core.internal.log.Tlog

internal object MissingAdIdLogger : () -> Unit {

    override fun invoke() {
        Tlog.error
            .withTags(LogTag.T_BILLBOARD, ir.tapsell.mediation.LogTag.T_SHOW, LogTag.T_ACTIVITY)
            .message("No ad id was provided in full screen activity.")
            .log()
    }
}
