/*
 * Adapts billboard rewarded ads to the mediation RewardedAdapter contract. requestNewAd loads
 * through BillboardLoadCourier, and RewardedRequestCallback fills adIds with mediation request id
 * to billboard ad id pairs. showAd needs that entry, then on uiExecutor asks ShowCourier to show
 * the ad and, when it succeeds, connects the listener to dismiss and reward events.
 */
package ir.tapsell.mediation.adapter.billboard.internal

import android.app.Activity

import ir.tapsell.mediation.ad.request.AdNetworkRequestListener
import ir.tapsell.mediation.ad.request.AdapterRequest
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.AdOptions
import ir.tapsell.mediation.adnetwork.adapter.AdNotFoundException
import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener
import ir.tapsell.mediation.adnetwork.adapter.RewardedAdapter
import ir.tapsell.mediation.billboard.ad.ShowCourier
import ir.tapsell.mediation.billboard.ad.load.AdRequest
import ir.tapsell.mediation.core.internal.cpuExecutor
import ir.tapsell.mediation.core.internal.uiExecutor

internal class BillboardRewardedAdapter(
    loadCourier: QueuedAdLoader,
    showCourier: ShowCourier,
    listenerNotifier: AdStateRegistrar,
) : RewardedAdapter() {

    val loadCourier: QueuedAdLoader = loadCourier
    val showCourier: ShowCourier = showCourier
    val listenerNotifier: AdStateRegistrar = listenerNotifier
    /**
     * Filled by RewardedRequestCallback.onSuccess and keyed by mediation request id.
     */
    val adIds = LinkedHashMap<String, String>()

    override fun requestNewAd(
        request: AdapterRequest.Rewarded,
        activity: Activity?,
        listener: AdNetworkRequestListener,
    ) {
        loadCourier.load(
            AdRequest.Rewarded(request.zoneId),
            request.mediationRequestIds,
            RewardedRequestCallback(this, listener),
        )
    }

    override fun showAd(
        id: String,
        rewarded: AdOptions.Rewarded?,
        activity: Activity,
        listener: AdapterAdStateListener.Rewarded,
    ) {
        // Without a mapping, showAd throws AdNotFoundException synchronously; the entry is read
        // but never removed, so a later show of the same id finds it again.
        val adId = adIds[id]
        if (adId != null) {
            uiExecutor {
                // The listener is registered and the hooks attached only after showRewardedAd
                // returns true; a false result reaches the listener as a failure on cpuExecutor
                // instead.
                if (showCourier.showRewardedAd(adId)) {
                    listenerNotifier.registerListeners(adId, listener)
                    // ShowCompletionAction goes to the notifier's dismiss hook for adId, and
                    // RewardedAction goes to its reward hook for the same id.
                    listenerNotifier.adStateNotifier.onDismiss(
                        adId,
                        ShowCompletionAction(
                            listenerNotifier,
                            adId,
                            listener,
                        )
                    )
                    listenerNotifier.adStateNotifier.onReward(
                        adId,
                        RewardedAction(listener),
                    )
                } else {
                    cpuExecutor {
                        listener.onAdFailed("Internal Error: No ad was found with the provided id.")
                    }
                }
            }
        } else throw AdNotFoundException(AdNetwork.Name.Tapsell, type, id)
    }
}
