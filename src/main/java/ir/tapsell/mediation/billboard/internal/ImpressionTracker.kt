/*
 * Fires one impression per ad id once its onboard ad is on screen, polling until then.
 */
package ir.tapsell.mediation.billboard.internal

import android.content.Context
import ir.tapsell.mediation.billboard.ad.draw.AbstractOnboardAdsHolder
import ir.tapsell.mediation.billboard.ad.state.AdStateNotifier
import ir.tapsell.mediation.core.internal.cpuExecutor
import ir.tapsell.mediation.core.internal.uiExecutor
import ir.tapsell.mediation.core.utils.common.millis

internal class ImpressionTracker(
    val context: Context,
    val adStateNotifier: AdStateNotifier,
    val onboardAdsHolder: AbstractOnboardAdsHolder,
    val billboardConfig: BillboardConfig,
) {
    /**
     * Holds the ad ids already reported; it is checked first, so a later call for the same id does
     * nothing.
     */
    private val impressedAdIds = ArrayList<String>()

    fun checkImpression(adId: String) {
        if (!impressedAdIds.contains(adId)) {
            // An id with no onboard ad is dropped without any retry.
            onboardAdsHolder.getOnboardAd(adId)?.also { ad ->
                when {
                    ad.isOnScreen(context) -> {
                        impressedAdIds.add(adId)
                        adStateNotifier.triggerImpression(adId)
                    }

                    else -> {
                        // Not visible yet: check again after the configured interval
                        cpuExecutor(billboardConfig.getTime("impressionRecheckInterval", millis(500L))) {
                            uiExecutor {
                                checkImpression(adId)
                            }
                        }
                    }
                }
            }
        }
    }
}
