package ir.tapsell.mediation.adnetwork.adapter

import android.app.Activity
import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.ad.request.AdNetworkRequestListener
import ir.tapsell.mediation.ad.request.AdapterRequest
import ir.tapsell.mediation.adnetwork.AdOptions
import ir.tapsell.mediation.internal.AdapterErrors
import ir.tapsell.mediation.internal.AdapterRequestData

/**
 * Represents an abstract base for Pre Roll Ad Network Adapters.
 * Implementing classes should implement every one of the provided methods.
 */
abstract class PreRollAdapter : Adapter {

    // Region Creational

    final override val type = AdType.PRE_ROLL

    /**
     * Final; only the Default and Ima pre roll requests are dispatched, and anything else goes to
     * throwInvalidAdapterError.
     */
    final override fun requestNewAd(
        request: AdapterRequestData,
        activity: Activity?,
        listener: AdNetworkRequestListener
    ) {
        // The activity argument is dropped here because neither pre roll overload takes one, so
        // pre roll adapters never receive it. Each branch's smart cast picks the matching abstract
        // overload; adding a new PreRoll subtype needs its own branch, or it falls to else.
        when (request) {

            is AdapterRequest.PreRoll.Default ->
                requestNewAd(request, listener)

            is AdapterRequest.PreRoll.Ima ->
                requestNewAd(request, listener)

            else -> throwInvalidAdapterError()

        }
    }

    /**
     * Instructs adapter to start connecting adNetwork server and create the Ad
     *
     * @param requestData is provided by tapsell
     * @param listener is provided by tapsell to give callback requests after success or failure of creating ad
     */
    abstract fun requestNewAd(
        requestData: AdapterRequest.PreRoll.Default,
        listener: AdNetworkRequestListener
    )

    /**
     * Instructs adapter to start connecting adNetwork server and create the Ad
     *
     * @param requestData is provided by tapsell
     * @param listener s provided by tapsell to give callback requests after success or failure of creating ad
     */
    abstract fun requestNewAd(
        requestData: AdapterRequest.PreRoll.Ima,
        listener: AdNetworkRequestListener
    )

    // EndRegion Creational

    // Region Presentation

    /**
     * Instructs adapter to show the ad
     *
     * @param adId is provided by tapsell, use it when needing to interact with currently holding ad
     * @param options of this ad request
     * @param listener is provided by tapsell to give callback requests after success or failure of creating ad
     */
    abstract fun showAd(
        adId: String,
        options: AdOptions.PreRoll?,
        listener: AdapterAdStateListener.PreRoll
    )

    /**
     * Instructs adapter to retrieve vast url
     *
     * @param adId is provided by tapsell, use it when needing to interact with currently holding ad
     * @param options of this ad request
     * @param listener is provided by tapsell to give callback requests after success or failure of creating ad
     */
    abstract fun getVastUrl(
        adId: String,
        options: AdOptions.PreRoll?,
        listener: AdapterPreRollAdListener
    )

    // endregion Presentation

    // region Destruction

    /**
     * Instructs adapter to clear data relevant to this pre roll ad
     *
     *  @param adId is refering current ad, indicates the ad for which the release call is triggered
     */
    abstract fun destroyAd(adId: String)

    // endregion Destruction

    // region Helpers

    override fun throwInvalidAdapterError() {
        AdapterErrors.throwInvalidAdapterError(this)
    }

    // endregion Helpers

}
