/*
 * Records the billboard ad id for a successful rewarded load under its mediation request id before
 * telling the listener, so a show that follows finds it.
 */
package ir.tapsell.mediation.adapter.billboard.internal

import ir.tapsell.mediation.ad.request.AdNetworkRequestListener

internal class RewardedRequestCallback(
    private val adapter: BillboardRewardedAdapter,
    private val listener: AdNetworkRequestListener,
) : MediationAdCallback {

    override fun onSuccess(mediationRequestId: String, adId: String) {
        adapter.adIds[mediationRequestId] = adId
        listener.onSuccess(mediationRequestId, emptyList())
    }

    override fun onFailure(mediationRequestId: String, message: String) {
        listener.onFailure(mediationRequestId, message, emptyList())
    }
}
