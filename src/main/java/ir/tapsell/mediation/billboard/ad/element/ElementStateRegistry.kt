package ir.tapsell.mediation.billboard.ad.element

import ir.tapsell.mediation.billboard.ad.state.AdStateNotifier
import ir.tapsell.mediation.billboard.internal.ElementStateRemover
import ir.tapsell.mediation.core.utils.common.rx.Relay

internal class ElementStateRegistry constructor(
    adStateNotifier: AdStateNotifier
) {
    /**
     * Every map is keyed by ad id, and each relay carries the tags of the ad's elements as they
     * are clicked, appear, disappear, pause, resume, are destroyed or fail to show. The relays are
     * made on demand.
     */
    val clickRelays: LinkedHashMap<String, Relay<String>> = LinkedHashMap()
    val appearRelays: LinkedHashMap<String, Relay<String>> = LinkedHashMap()
    val dismissRelays: LinkedHashMap<String, Relay<String>> = LinkedHashMap()
    val pauseRelays: LinkedHashMap<String, Relay<String>> = LinkedHashMap()
    val resumeRelays: LinkedHashMap<String, Relay<String>> = LinkedHashMap()
    val destroyRelays: LinkedHashMap<String, Relay<String>> = LinkedHashMap()
    val failureRelays: LinkedHashMap<String, Relay<String>> = LinkedHashMap()

    init {
        // Each new registry registers its own destroy listener with the ad state notifier.
        adStateNotifier.onDestroy(ElementStateRemover(this))
    }
}
