/*
 * Runs each reward listener registered under the given ad id; an id with none does nothing.
 */
package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.billboard.ad.state.AdStateNotifier

internal class RewardListenersInvoker(private val notifier: AdStateNotifier) : (String) -> Unit {
    override fun invoke(adId: String) {
        notifier.specificAdRewardListeners[adId]?.forEach { it.invoke() }
    }
}
