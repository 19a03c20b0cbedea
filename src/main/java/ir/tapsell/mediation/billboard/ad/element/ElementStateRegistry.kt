package ir.tapsell.mediation.billboard.ad.element

import ir.tapsell.mediation.billboard.ad.state.AdStateNotifier
import ir.tapsell.mediation.billboard.internal.ElementDestroyListener
import ir.tapsell.mediation.core.utils.common.rx.Relay

internal class ElementStateRegistry constructor(
    adStateNotifier: AdStateNotifier
) {
    /**
     * Every map is keyed by ad id. OnClickNotifier creates click relays on demand.
     */
    val clickRelays: LinkedHashMap<String, Relay<String>> = LinkedHashMap()
    val appearRelays: LinkedHashMap<String, Relay<String>> = LinkedHashMap()
    val stateRelays: LinkedHashMap<String, Relay<Any>> = LinkedHashMap()
    val visibilityRelays: LinkedHashMap<String, Relay<Any>> = LinkedHashMap()
    val sizeRelays: LinkedHashMap<String, Relay<Any>> = LinkedHashMap()

    val muteRelays: LinkedHashMap<String, Relay<String>> = LinkedHashMap()
    val dismissRelays: LinkedHashMap<String, Relay<String>> = LinkedHashMap()

    init {
        // Each new registry registers its own destroy listener with the ad state notifier.
        adStateNotifier.onDestroy(ElementDestroyListener(this))
    }
}
