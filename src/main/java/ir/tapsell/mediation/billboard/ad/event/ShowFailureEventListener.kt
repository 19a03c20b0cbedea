/*
 * Callback that records a show failure by building Event.Failure from the FailedAdInfo's adId and
 * message, letting time and id take their defaults, and passing the storing action to cpuExecutor.
 */
package ir.tapsell.mediation.billboard.ad.event

import ir.tapsell.mediation.billboard.ad.state.FailedAdInfo
import ir.tapsell.mediation.billboard.internal.EventDependencies
import ir.tapsell.mediation.billboard.internal.StoreEventAction
import ir.tapsell.mediation.core.internal.cpuExecutor

internal class ShowFailureEventListener(
    private val state: EventDependencies,
) : (FailedAdInfo) -> Unit {
    override fun invoke(info: FailedAdInfo) {
        cpuExecutor(
            StoreEventAction(
                state,
                Event.Failure(info.adId, message = info.message),
            )
        )
    }
}
