/*
 * Holds per-ad-id listener lists in insertion order, next to the state notifier.
 */
package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.billboard.ad.state.AdStateNotifier

internal class ListenerRegistry(val adStateNotifier: AdStateNotifier) {
    val listeners = linkedMapOf<String, MutableList<() -> Unit>>()
}
