package ir.tapsell.mediation.adnetwork.adapter

import android.app.Activity
import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.ad.request.AdNetworkRequestListener
import ir.tapsell.mediation.ad.request.AdapterRequest
import ir.tapsell.mediation.ad.views.banner.BannerContainer
import ir.tapsell.mediation.adnetwork.AdOptions
import ir.tapsell.mediation.internal.AdapterErrors
import ir.tapsell.mediation.internal.AdapterRequestData

/**
 * Represents an abstract base for Banner Ad Network Adapters.
 * Implementing classes should implement every one of the provided methods.
 */
abstract class BannerAdapter : Adapter {

    // Region Creational

    final override val type = AdType.BANNER

    /**
     * Final, so every banner adapter goes through this type check. A request of any other subtype
     * reaches throwInvalidAdapterError instead of the adapter. The activity may be null and is
     * passed on as given.
     */
    final override fun requestNewAd(
        request: AdapterRequestData,
        activity: Activity?,
        listener: AdNetworkRequestListener
    ) {
        if (request is AdapterRequest.Banner)
            // The smart cast selects the abstract Banner overload rather than this method. Without
            // the is check, this call would recurse.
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
        requestData: AdapterRequest.Banner,
        activity: Activity?,
        listener: AdNetworkRequestListener
    )

    // EndRegion Creational

    // Region Presentation

    /**
     * Instructs adapter to show the ad
     *
     * @param adId is provided by tapsell, use it when needing to interact with currently holding ad
     * @param container is used to show the Ad, it would be initialized and holding adView it was provided by tapsell
     * @param options are provided by tapsell, represents available options for this request
     * @param activity in context of which the request should be made
     * @param listener is given to adapter to respond to user events on ad presentation
     */
    abstract fun showAd(
        adId: String,
        container: BannerContainer,
        options: AdOptions.Banner?,
        activity: Activity,
        listener: AdapterAdStateListener.Banner
    )

    // endregion Presentation

    // region Destruction

    /**
     * Instructs adapter to clear data relevant to this banner ad
     *
     *  @param adId is refering current ad, indicates the ad for which the release call is triggered
     */
    abstract fun destroyBanner(adId: String)

    // endregion Destruction

    // region Helpers

    override fun throwInvalidAdapterError() {
        AdapterErrors.throwInvalidAdapterError(this)
    }

    // endregion Helpers

}
