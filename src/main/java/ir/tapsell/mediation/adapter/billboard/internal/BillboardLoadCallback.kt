/*
 * Receives interstitial load results for each mediation request id and passes them to the
 * mediation listener, in both cases with an empty list.
 */
package ir.tapsell.mediation.adapter.billboard.internal

import ir.tapsell.mediation.ad.request.AdNetworkRequestListener

internal class BillboardLoadCallback(
    private val adapter: BillboardInterstitialAdapter,
    private val requestListener: AdNetworkRequestListener
) : MediationAdCallback {

    override fun onSuccess(mediationRequestId: String, adId: String) {
        // The id is stored before onSuccess so that showAd can resolve it as soon as success is
        // reported.
        adapter.adIdsByMediationId[mediationRequestId] = adId
        requestListener.onSuccess(mediationRequestId, emptyList())
    }

    override fun onFailure(mediationRequestId: String, message: String) {
        requestListener.onFailure(mediationRequestId, message, emptyList())
    }

}
