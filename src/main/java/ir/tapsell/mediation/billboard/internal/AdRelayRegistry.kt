/*
 * Keeps one PublishRelay per ad id, so that subscribers hear each mute toggle of that ad. A relay
 * is created on first subscribe and removed when the ad is destroyed.
 */
package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.billboard.ad.state.AdStateNotifier
import ir.tapsell.mediation.core.utils.common.rx.PublishRelay
import ir.tapsell.mediation.core.utils.common.rx.justDo

internal class AdRelayRegistry(adStateNotifier: AdStateNotifier) {
    val relays = mutableMapOf<String, PublishRelay<Unit>>()
    init {
        adStateNotifier.onDestroy { adId ->
            relays.remove(adId)
        }
        // Toggles for an ad with no subscriber are dropped, because no relay exists for it.
        adStateNotifier.onMuteToggle { adId ->
            relays[adId]?.accept(Unit)
        }
    }

    fun subscribe(adId: String, action: (Unit) -> Unit) {
        // Repeated subscribes for one id share a relay. After a destroy, the next subscribe gets a
        // new relay.
        relays.getOrPut(adId) {
            PublishRelay()
        }.justDo { action(it) }
    }
}
