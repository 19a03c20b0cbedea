/*
 * Adapts the Billboard network to the mediation banner interface. Ads are loaded through
 * LoadCourier and shown through ShowCourier on the UI executor, and ListenerNotifier carries the
 * listener callbacks. adIdsByMediationId must hold the Billboard ad id for a mediation id before
 * showAd or destroyBanner is called with it. bannerContainers keeps the container a banner sits in
 * so that destroying the banner can clear its views.
 */
package ir.tapsell.mediation.adapter.billboard.internal

import android.app.Activity

import ir.tapsell.mediation.ad.request.AdNetworkRequestListener
import ir.tapsell.mediation.ad.request.AdapterRequest
import ir.tapsell.mediation.ad.views.banner.BannerContainer
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.AdOptions
import ir.tapsell.mediation.adnetwork.adapter.AdNotFoundException
import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener
import ir.tapsell.mediation.adnetwork.adapter.BannerAdapter
import ir.tapsell.mediation.adnetwork.adapter.ErrorStage
import ir.tapsell.mediation.billboard.ad.ShowCourier
import ir.tapsell.mediation.billboard.ad.load.AdRequest
import ir.tapsell.mediation.core.internal.cpuExecutor
import ir.tapsell.mediation.core.internal.uiExecutor

internal class BillboardBannerAdapter(
    private val loadCourier: QueuedAdLoader,
    internal val showCourier: ShowCourier,
    private val listenerNotifier: AdStateRegistrar
) : BannerAdapter() {

    // Mediation ad id -> Billboard ad id
    internal val adIdsByMediationId = LinkedHashMap<String, String>()
    // Mediation ad id -> container the banner was shown in
    internal val bannerContainers = LinkedHashMap<String, BannerContainer>()

    /**
     * Throws AdNotFoundException at the DESTROY stage when the id has no Billboard ad. The throw
     * comes before the container step, so an unknown id leaves bannerContainers untouched.
     */
    override fun destroyBanner(id: String) {
        adIdsByMediationId.remove(id)?.also { adId ->
            uiExecutor(BannerDestroyTask(this, adId))
        }
            ?: throw AdNotFoundException(
                AdNetwork.Name.Tapsell,
                type,
                id,
                ErrorStage.DESTROY
            )

        // Only ids with a recorded container queue view removal; if there is no entry, nothing is
        // queued.
        bannerContainers.remove(id)?.also { container ->
            uiExecutor(BannerRemoveViewsTask(container))
        }
    }

    override fun requestNewAd(
        request: AdapterRequest.Banner,
        activity: Activity?,
        listener: AdNetworkRequestListener
    ) {
        loadCourier.load(
            AdRequest.Banner(request.zoneId, request.bannerSize),
            request.mediationRequestIds,
            BannerRequestCallback(this, listener)
        )
    }

    override fun showAd(
        id: String,
        container: BannerContainer,
        options: AdOptions.Banner?,
        activity: Activity,
        listener: AdapterAdStateListener.Banner
    ) {
        // The id is looked up on the calling thread, so an unknown id throws at once rather than
        // inside the UI task.
        val adId = adIdsByMediationId[id]
            ?: throw AdNotFoundException(AdNetwork.Name.Tapsell, type, id)

        uiExecutor {
            // On success the listener is registered under the Billboard ad id, not the mediation
            // id. Both outcomes are handed back off the UI thread through cpuExecutor.
            if (showCourier.showBannerAd(adId, container)) {
                listenerNotifier.registerListeners(adId, listener)
                cpuExecutor(BannerRegisterContainerTask(this, id, container))
            } else {
                cpuExecutor(BannerFailTask(listener))
            }
        }

    }

}
