package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.billboard.ad.state.AdStateNotifier
import ir.tapsell.mediation.billboard.ad.state.FailedAdInfo

internal class ShowFailureListenersInvoker(private val notifier: AdStateNotifier) : (FailedAdInfo) -> Unit {
    override fun invoke(failedAdInfo: FailedAdInfo) {
        // Listeners are found by the failed ad's id and each gets the failure's message.
        notifier.specificAdShowFailureListeners[failedAdInfo.adId]?.forEach { it.invoke(failedAdInfo.message) }
    }
}
