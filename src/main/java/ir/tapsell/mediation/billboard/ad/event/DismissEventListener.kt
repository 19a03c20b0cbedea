/*
 * Callback that records an ad's closure together with the completed value of each of its pages,
 * read from the tracker's onboard ads holder.
 */
package ir.tapsell.mediation.billboard.ad.event

import ir.tapsell.mediation.billboard.internal.EventDependencies
import ir.tapsell.mediation.billboard.internal.StoreEventAction
import ir.tapsell.mediation.core.internal.cpuExecutor

internal class DismissEventListener(
    private val state: EventDependencies,
) : (String) -> Unit {
    override fun invoke(adId: String) {
        // If the ad is not held or has no pages list, nothing is recorded; otherwise
        // pagesCompleted has one entry per page, in page order.
        state.onboardAdsHolder.getOnboardAd(adId)?.ad?.pages?.map { it.completed }?.let { pagesCompleted ->
            cpuExecutor(
                StoreEventAction(
                    state,
                    Event.Closure(adId, completionState = pagesCompleted),
                )
            )
        }
    }
}
