/*
 * Turns an ad id into an onShowInit callback by looking up the onboard ad in the callbacks' holder
 * and passing on its wrapped ad.
 */
package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.billboard.LogTag
import ir.tapsell.mediation.billboard.ad.callback.AdCallbacks
import ir.tapsell.mediation.core.internal.log.Tlog

internal class CallbackShowInitHandler(
    private val callbacks: AdCallbacks
): (String) -> Unit {
    override fun invoke(adId: String) {
        val ad = callbacks.adsHolder.getOnboardAd(adId)
        if (ad != null) {
            callbacks.onShowInit(ad.ad)
        } else {
            // An unknown id is only logged here, while the resume handler throws for a missing ad.
            Tlog.error(LogTag.T_BILLBOARD, LogTag.T_CALLBACK, "No onboard ad was found on show init.")
        }
    }
}
