/*
 * Adapts billboard native ads to the mediation NativeAdapter contract. requestNewAd passes the
 * zone to BillboardLoadCourier along with a NativeRequestCallback. showAd maps the mediation id
 * through adIds, then on uiExecutor builds the native content from the ad's first page, stores it
 * in the resolver's showInfos, registers the onboard ad with its container and triggers show-init.
 * destroyAd removes the mapping and queues cleanup actions. adIds and containers are plain
 * LinkedHashMaps keyed by the mediation-side id, and this class passes itself to the action and
 * callback objects that use them.
 */
package ir.tapsell.mediation.adapter.billboard.internal

import android.app.Activity

import ir.tapsell.mediation.ad.request.AdNetworkRequestListener
import ir.tapsell.mediation.ad.request.AdapterRequest
import ir.tapsell.mediation.ad.views.ntv.NativeAdView
import ir.tapsell.mediation.ad.views.ntv.NativeAdViewContainer
import ir.tapsell.mediation.adapter.billboard.ad.BillboardNativeAdContent
import ir.tapsell.mediation.adapter.billboard.ad.BillboardNativeAdShowInfo
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.AdOptions
import ir.tapsell.mediation.adnetwork.adapter.AdNotFoundException
import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener
import ir.tapsell.mediation.adnetwork.adapter.ErrorStage
import ir.tapsell.mediation.adnetwork.adapter.NativeAdapter
import ir.tapsell.mediation.billboard.ad.element.image.ImageElement
import ir.tapsell.mediation.billboard.ad.load.AdRequest
import ir.tapsell.mediation.core.internal.cpuExecutor
import ir.tapsell.mediation.core.internal.uiExecutor

internal class BillboardSession(
    nativeAdShowCourier: AdComponents,
    listenerNotifier: AdStateRegistrar,
    loadCourier: QueuedAdLoader,
) : NativeAdapter() {

    val loadCourier: QueuedAdLoader = loadCourier
    /**
     * Maps the id given to showAd and destroyAd to the id used by the ad holder and notifiers;
     * showAd reads entries without removing them, while destroyAd removes them.
     */
    val adIds = LinkedHashMap<String, String>()
    val showCourier: AdComponents = nativeAdShowCourier
    val listenerNotifier: AdStateRegistrar = listenerNotifier

    /**
     * Keyed by the same mediation id as adIds; destroyAd takes an entry out and queues
     * ClearContainerAction for it.
     */
    val containers = LinkedHashMap<String, NativeAdViewContainer>()

    override fun destroyAd(id: String) {
        // An unknown or already destroyed id throws AdNotFoundException at the DESTROY stage, and
        // a container is cleared only when a mapping existed.
        val adId = adIds.remove(id)
        if (adId != null) {
            uiExecutor(DestroyAdAction(this, adId))
            val container = containers.remove(id)
            if (container != null) {
                uiExecutor(ClearContainerAction(container))
            }
        } else throw AdNotFoundException(
            AdNetwork.Name.Tapsell,
            type,
            id,
            ErrorStage.DESTROY,
        )
    }

    override fun requestNewAd(
        request: AdapterRequest.Native,
        activity: Activity?,
        listener: AdNetworkRequestListener,
    ) {
        loadCourier.load(
            AdRequest.Native(request.zoneId),
            request.mediationRequestIds,
            AdRequestCallback(this, listener)
        )
    }

    override fun showAd(
        id: String,
        view: NativeAdView,
        options: AdOptions.Native?,
        activity: Activity,
        listener: AdapterAdStateListener.Native,
    ) {
        // A missing mapping throws at once on the caller's thread, but a mapping whose ad is
        // missing from adsHolder is reported later to the listener through NativeAdNotFoundAction
        // on cpuExecutor.
        adIds[id]?.let { adId ->
            uiExecutor {
                val container = view.container
                val ad = showCourier.adsHolder.getAd(adId)
                if (ad != null) {
                    val store = showCourier.nativeAdResolver
                    // Collect the native ad's parts from the tagged elements of its first page
                    ad.pages.firstOrNull()?.elements?.let { elements ->
                        val showInfo = store.showInfos
                        val title = NativeAdResolver
                            .findButtonByTag("NATIVE_AD_TITLE", elements)
                            ?.text
                        val description = NativeAdResolver
                            .findButtonByTag("NATIVE_AD_DESCRIPTION", elements)
                            ?.text
                        // Logo and media use only the first element carrying the tag, and a
                        // non-ImageElement makes the cast yield null, so a text element tagged
                        // NATIVE_AD_LOGO leaves logo null.
                        val logo = (elements
                            .firstOrNull { it.tag == "NATIVE_AD_LOGO" } as? ImageElement)
                            ?.url
                        val cta = NativeAdResolver
                            .findButtonByTag("NATIVE_AD_CTA", elements)
                            ?.text
                        val image = (elements
                            .firstOrNull { it.tag == "NATIVE_AD_MEDIA" } as? ImageElement)
                            ?.url
                        val content = BillboardNativeAdContent(
                            ad.id,
                            title,
                            description,
                            logo,
                            cta,
                            image,
                        )
                        // Keyed by the billboard ad.id, the key
                        // BillboardNativeOnboardAd.initiateDraw removes from its NativeAdStore;
                        // with no first page no entry is written, and initiateDraw throws when it
                        // finds none.
                        showInfo[ad.id] = BillboardNativeAdShowInfo(
                            id,
                            content
                        )
                    }
                    // These steps run after the show info is stored, and also when no first page
                    // existed; the listener is registered under the billboard adId, not the
                    // mediation id.
                    showCourier.onboardAdsHolder.registerOnboardAd(adId, ad, container)
                    showCourier.stateNotifier.triggerShowInit(adId)
                    listenerNotifier.registerListeners(adId, listener)
                    cpuExecutor(RegisterContainerAction(this, id, view))
                } else {
                    cpuExecutor(NativeAdNotFoundAction(listener))
                }
            }
        } ?: throw AdNotFoundException(AdNetwork.Name.Tapsell, type, id)
    }
}
