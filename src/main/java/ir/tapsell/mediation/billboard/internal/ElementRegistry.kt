/*
 * Holds elements by string key in insertion order, and drops each entry when the ad-state notifier
 * reports that key destroyed.
 */
package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.billboard.ad.element.Element
import ir.tapsell.mediation.billboard.ad.state.AdStateNotifier

internal class ElementRegistry(adStateNotifier: AdStateNotifier) {
    val elements = LinkedHashMap<String, Element>()

    init {
        adStateNotifier.onDestroy {
            elements.remove(it)
        }
    }
}
