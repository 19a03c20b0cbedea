/*
 * Holds redraw actions keyed by ad id, kept in insertion order.
 */
package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.billboard.ad.state.AdStateNotifier

internal class DrawCallbackRegistry(val adStateNotifier: AdStateNotifier) {
    public val drawCallbacks = LinkedHashMap<String, ReDrawAction>()
}
