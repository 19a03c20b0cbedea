/*
 * Adapts the Billboard network to the mediation interstitial interface. requestNewAd loads through
 * LoadCourier, and BillboardLoadCallback fills adIdsByMediationId, which showAd then reads to find
 * the Billboard ad id. Showing runs on the UI executor through ShowCourier, and ListenerNotifier
 * carries the listener callbacks, including dismissal.
 */
package ir.tapsell.mediation.adapter.billboard.internal

import android.app.Activity

import ir.tapsell.mediation.ad.request.AdNetworkRequestListener
import ir.tapsell.mediation.ad.request.AdapterRequest
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.AdOptions
import ir.tapsell.mediation.adnetwork.adapter.AdNotFoundException
import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener
import ir.tapsell.mediation.adnetwork.adapter.InterstitialAdapter
import ir.tapsell.mediation.billboard.ad.ShowCourier
import ir.tapsell.mediation.billboard.ad.load.AdRequest
import ir.tapsell.mediation.core.internal.cpuExecutor
import ir.tapsell.mediation.core.internal.uiExecutor

internal class BillboardInterstitialAdapter(
    private val loadCourier: QueuedAdLoader,
    private val showCourier: ShowCourier,
    private val listenerNotifier: AdStateRegistrar,
) : InterstitialAdapter() {

    // Mediation ad id -> Billboard ad id
    internal val adIdsByMediationId = LinkedHashMap<String, String>()

    override fun requestNewAd(
        request: AdapterRequest.Interstitial,
        activity: Activity?,
        listener: AdNetworkRequestListener
    ) {
        // All mediation request ids share one load call, and the callback reports the result for
        // each id separately.
        loadCourier.load(
            AdRequest.Interstitial(request.zoneId),
            request.mediationRequestIds,
            BillboardLoadCallback(this, listener)
        )
    }

    override fun showAd(
        id: String,
        options: AdOptions.Interstitial?,
        activity: Activity,
        listener: AdapterAdStateListener.Interstitial
    ) {
        // The id is resolved before switching to the UI executor, so a missing id throws
        // synchronously to the caller.
        val adId = adIdsByMediationId[id]
            ?: throw AdNotFoundException(AdNetwork.Name.Tapsell, type, id)

        uiExecutor {
            if (showCourier.showInterstitialAd(adId)) {
                listenerNotifier.registerListeners(adId, listener)
                // The dismissal hook is attached only after a successful show, and
                // ShowCompletionAction receives the notifier, the Billboard ad id and the
                // listener.
                listenerNotifier.adStateNotifier.onDismiss(
                    adId,
                    ShowCompletionAction(
                        listenerNotifier,
                        adId,
                        listener
                    )
                )
            } else {
                // A false return from showInterstitialAd is reported as a failure on the CPU
                // executor rather than on the UI thread.
                cpuExecutor {
                    listener.onAdFailed("Internal Error: No ad was found with the provided id.")
                }
            }
        }
    }

}
