/*
 * Bridges the legacy SDK's ad-request callbacks to the mediation layer for a single native
 * request. Each callback builds an action from the stored adapter, mediation request id and
 * AdNetworkRequestListener, and hands it to cpuExecutor rather than doing the work inside the
 * callback.
 */
package ir.tapsell.mediation.adapter.legacy.adaptation.ntv

import ir.tapsell.mediation.ad.request.AdNetworkRequestListener
import ir.tapsell.mediation.ad.request.AdapterRequest.Native
import ir.tapsell.mediation.adapter.legacy.internal.NativeAdapter2
import ir.tapsell.mediation.adapter.legacy.internal.NativeAdRequestFailureAction
import ir.tapsell.mediation.adapter.legacy.internal.NativeAdLoadSuccessAction
import ir.tapsell.mediation.core.internal.cpuExecutor
import ir.tapsell.sdk.TapsellAdRequestListener

internal class RequestNewAdListener(
        private val adapter: NativeAdapter2,
        private val mediationRequestId: String,
        private val request: Native,
        private val listener: AdNetworkRequestListener,
) : TapsellAdRequestListener() {

    /**
     * The SDK's adId is paired with the original request and mediationRequestId so the success
     * action can match the loaded ad to this mediation request.
     */
    override fun onAdAvailable(adId: String) {
        cpuExecutor(
                NativeAdLoadSuccessAction(
                        adapter,
                        mediationRequestId,
                        request,
                        adId,
                        listener,
                )
        )
    }

    /**
     * Only the SDK's error message travels with the listener and request id; the adapter and
     * request are not needed here.
     */
    override fun onError(message: String) {
        cpuExecutor(
                NativeAdRequestFailureAction(
                        listener,
                        mediationRequestId,
                        message,
                )
        )
    }
}
