/*
 * Runs each page-dismiss listener registered under the given ad id; an id with none does nothing.
 */
package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.billboard.ad.state.AdStateNotifier

internal class PageDismissListenersInvoker(private val notifier: AdStateNotifier) : (String) -> Unit {
    override fun invoke(adId: String) {
        notifier.specificAdPageDismissListeners[adId]?.forEach { it.invoke() }
    }
}
