/*
 * Runs on native load success: it records the zone id and ad id under the request id, then reports
 * success to the listener with no sub-network responses.
 */
package ir.tapsell.mediation.adapter.legacy.internal

import ir.tapsell.mediation.ad.request.AdNetworkRequestListener
import ir.tapsell.mediation.ad.request.AdapterRequest

internal class NativeAdLoadSuccessAction(
    private val adapter: NativeAdapter2,
    private val requestId: String,
    private val request: AdapterRequest.Native,
    private val adId: String,
    private val listener: AdNetworkRequestListener
) : () -> Unit {
    override fun invoke() {
        // A later success for the same request id replaces this entry.
        adapter.adInfos[requestId] = NativeAdInfo(
            zoneId = request.zoneId,
            adId = adId
        )
        listener.onSuccess(
            id = requestId,
            subNetworksResponse = listOf()
        )
    }
}
