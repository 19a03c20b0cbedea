/*
 * Callback that records a click as an Event.Click carrying the ad id and the clicked element's
 * tag, passed to cpuExecutor inside a StoreEventAction for the AdEventTracker.
 */
package ir.tapsell.mediation.billboard.ad.event

import ir.tapsell.mediation.billboard.ad.state.ClickedAdInfo
import ir.tapsell.mediation.billboard.internal.AdEventTracker
import ir.tapsell.mediation.billboard.internal.StoreEventAction
import ir.tapsell.mediation.core.internal.cpuExecutor

class ClickEventListener(
    private val state: AdEventTracker,
) : (ClickedAdInfo) -> Unit {
    override fun invoke(info: ClickedAdInfo) {
        cpuExecutor(
            StoreEventAction(
                state,
                Event.Click(info.adId, element = info.elementTag),
            )
        )
    }
}
