package ir.tapsell.mediation.adnetwork.adapter

import android.app.Activity
import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.ad.request.AdNetworkRequestListener
import ir.tapsell.mediation.ad.request.AdapterRequest
import ir.tapsell.mediation.adnetwork.AdOptions
import ir.tapsell.mediation.internal.AdapterErrors
import ir.tapsell.mediation.internal.AdapterRequestData

/**
 * Represents an abstract base for Interstitial Ad Network Adapters.
 * Implementing classes should implement every one of the provided methods.
 */
abstract class InterstitialAdapter : Adapter {

    // Region Creational

    final override val type = AdType.INTERSTITIAL

    /**
     * Final, so every interstitial adapter goes through this type check. A request of any other
     * subtype reaches throwInvalidAdapterError instead of the adapter.
     */
    final override fun requestNewAd(
        request: AdapterRequestData,
        activity: Activity?,
        listener: AdNetworkRequestListener
    ) {
        if (request is AdapterRequest.Interstitial)
            // The smart cast selects the abstract Interstitial overload rather than this method.
            // Without the is check, this call would recurse.
            requestNewAd(request, activity, listener)
        else
            throwInvalidAdapterError()
    }

    /**
     * Instructs adapter to start connecting adNetwork server and create the Ad
     *
     * @param requestData data to be provided to adapter by tapsell
     * @param activity is provided if ad network request depends on present activity
     * @param listener  is provided to respond callbacks after success or failure in creating ad
     */
    abstract fun requestNewAd(
        requestData: AdapterRequest.Interstitial,
        activity: Activity?,
        listener: AdNetworkRequestListener
    )

    // EndRegion Creational

    // Region Presentation

    /**
     * Instructs adapter to show the ad
     *
     * @param adId is provided by tapsell, use it when needing to interact with currently holding ad
     * @param options are provided by tapsell, represents available options for this request
     * @param activity in context of which the request should be made
     * @param listener is given to adapter to respond to user events on ad presentation
     */
    abstract fun showAd(
        adId: String,
        options: AdOptions.Interstitial?,
        activity: Activity,
        listener: AdapterAdStateListener.Interstitial
    )

    // endregion Presentation

    // region Helpers

    override fun throwInvalidAdapterError() {
        AdapterErrors.throwInvalidAdapterError(this)
    }

    // endregion Helpers

}
