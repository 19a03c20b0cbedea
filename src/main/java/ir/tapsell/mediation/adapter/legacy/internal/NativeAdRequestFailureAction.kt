/*
 * Reports a failed native ad request to the listener with the given message and an empty
 * sub-network response list.
 */
package ir.tapsell.mediation.adapter.legacy.internal

import ir.tapsell.mediation.ad.request.AdNetworkRequestListener

internal class NativeAdRequestFailureAction(
    private val listener: AdNetworkRequestListener,
    private val requestId: String,
    private val message: String
) : () -> Unit {
    override fun invoke() {
        listener.onFailure(requestId, message, listOf())
    }
}
