/*
 * Forwards each progress update's position to the relay registered under its ad id, and drops that
 * relay when the ad is destroyed. Updates for ids with no relay are ignored.
 */
package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.billboard.ad.state.AdStateNotifier
import ir.tapsell.mediation.core.utils.common.rx.Relay

internal class ProgressRelayRegistry(val adStateNotifier: AdStateNotifier) {
    val progressRelays = mutableMapOf<String, Relay<ProgressUpdate>>()
    init {
        adStateNotifier.onDestroy { adId ->
            progressRelays.remove(adId)
        }
        adStateNotifier.onProgressUpdate { update ->
            progressRelays[update.adId]?.accept(update.position)
        }
    }

}
