package ir.tapsell.mediation.adnetwork.adapter

import android.app.Activity
import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.ad.request.AdNetworkRequestListener
import ir.tapsell.mediation.ad.request.AdapterRequest
import ir.tapsell.mediation.adnetwork.AdOptions
import ir.tapsell.mediation.internal.AdapterErrors
import ir.tapsell.mediation.internal.AdapterRequestData

/**
 * Represents an abstract base for App Open Ad Network Adapters.
 * Implementing classes should implement every one of the provided methods.
 */
abstract class AppOpenAdapter : Adapter {

    // Region Creational

    final override val type: AdType = AdType.APP_OPEN

    /**
     * Final, so every app open adapter goes through this type check. A request of any other
     * subtype reaches throwInvalidAdapterError instead of the adapter.
     */
    final override fun requestNewAd(
        request: AdapterRequestData,
        activity: Activity?,
        listener: AdNetworkRequestListener
    ) {
        if (request is AdapterRequest.AppOpen)
            // The smart cast selects the abstract AppOpen overload rather than this method.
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
     * @param listener is provided to respond callbacks after success or failure in creating ad
     */
    abstract fun requestNewAd(
        requestData: AdapterRequest.AppOpen,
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
     * @param activity in which the ad should be presented
     * @param listener is provided to respond callbacks to user actions on ad presentation
     */
    abstract fun showAd(
        adId: String,
        options: AdOptions.AppOpen?,
        activity: Activity,
        listener: AdapterAdStateListener.AppOpen
    )

    // EndRegion Presentation

    // region Helpers

    override fun throwInvalidAdapterError() {
        AdapterErrors.throwInvalidAdapterError(this)
    }

    // endregion Helpers

}
