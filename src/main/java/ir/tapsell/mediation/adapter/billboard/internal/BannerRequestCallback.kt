/*
 * Stores the billboard ad id for a successful banner load in adIdsByMediationId before notifying
 * the listener, and passes failures straight through with an empty list.
 */
package ir.tapsell.mediation.adapter.billboard.internal

import ir.tapsell.mediation.ad.request.AdNetworkRequestListener

internal class BannerRequestCallback(
    private val adapter: BillboardBannerAdapter,
    private val listener: AdNetworkRequestListener,
) : MediationAdCallback {

    override fun onSuccess(mediationRequestId: String, adId: String) {
        adapter.adIdsByMediationId[mediationRequestId] = adId
        listener.onSuccess(mediationRequestId, emptyList())
    }

    override fun onFailure(mediationRequestId: String, message: String) {
        listener.onFailure(mediationRequestId, message, emptyList())
    }
}
