/*
 * Callback taking an ad id that records an impression by handing a StoreEventAction, bound to the
 * shared EventDependencies, to cpuExecutor.
 */
package ir.tapsell.mediation.billboard.ad.event

import ir.tapsell.mediation.billboard.internal.EventDependencies
import ir.tapsell.mediation.billboard.internal.StoreEventAction
import ir.tapsell.mediation.core.internal.cpuExecutor

internal class ImpressionEventListener(
    private val state: EventDependencies,
) : (String) -> Unit {
    /**
     * time and id are left to Event.Impression's defaults.
     */
    override fun invoke(adId: String) {
        cpuExecutor(
            StoreEventAction(
                state,
                Event.Impression(adId),
            )
        )
    }
}
