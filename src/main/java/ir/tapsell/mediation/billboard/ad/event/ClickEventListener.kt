/*
 * Callback that records a click as an Event.Click carrying the ad id and the clicked element's
 * tag, passed to cpuExecutor inside a StoreEventAction for the EventDependencies.
 */
package ir.tapsell.mediation.billboard.ad.event

import ir.tapsell.mediation.billboard.ad.state.ClickedAdInfo
import ir.tapsell.mediation.billboard.internal.EventDependencies
import ir.tapsell.mediation.billboard.internal.StoreEventAction
import ir.tapsell.mediation.core.internal.cpuExecutor

internal class ClickEventListener(
    private val state: EventDependencies,
) : (ClickedAdInfo) -> Unit {
    override fun invoke(info: ClickedAdInfo) {
        cpuExecutor(
            StoreEventAction(
                state,
                Event.Click(info.adId, elementTag = info.elementTag),
            )
        )
    }
}
