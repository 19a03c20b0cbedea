package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.billboard.LogTag
import ir.tapsell.mediation.core.internal.log.Tlog

/**
 * Logs the requested id, so a failed lookup can be traced to that ad.
 */
class OnboardAdNotFoundLogger(private val adId: String) : () -> Unit {

    override fun invoke() {
        Tlog.error(
            LogTag.T_BILLBOARD,
            ir.tapsell.mediation.LogTag.T_SHOW,
            LogTag.T_ACTIVITY,
            "No onboard ad was found with the provided id.",
            "adId" to adId,
        )
    }
}
