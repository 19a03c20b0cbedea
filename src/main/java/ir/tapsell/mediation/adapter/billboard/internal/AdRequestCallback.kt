/*
 * Passes load results on to the mediation request listener, always with an empty list.
 */
package ir.tapsell.mediation.adapter.billboard.internal

import ir.tapsell.mediation.ad.request.AdNetworkRequestListener

internal class AdRequestCallback(
    private val session: BillboardSession,
    private val listener: AdNetworkRequestListener,
) : MediationAdCallback {
    override fun onSuccess(mediationRequestId: String, adId: String) {
        // The ad id is stored under its request id before success is reported, so it is already in
        // session.adIds when the listener runs.
        session.adIds[mediationRequestId] = adId
        listener.onSuccess(mediationRequestId, emptyList())
    }

    override fun onFailure(mediationRequestId: String, message: String) {
        listener.onFailure(mediationRequestId, message, emptyList())
    }
}
