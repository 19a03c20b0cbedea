package ir.tapsell.mediation.adapter.legacy.internal

import android.app.Activity
import android.content.Context
import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.ad.request.AdNetworkRequestListener
import ir.tapsell.mediation.ad.request.AdapterRequest
import ir.tapsell.mediation.ad.views.ntv.NativeAdView
import ir.tapsell.mediation.adapter.legacy.adaptation.ntv.NativeAdLoadedAction
import ir.tapsell.mediation.adapter.legacy.adaptation.ntv.RequestNewAdListener
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.AdOptions
import ir.tapsell.mediation.adnetwork.adapter.AdNotFoundException
import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener
import ir.tapsell.mediation.adnetwork.adapter.NativeAdapter
import ir.tapsell.mediation.core.internal.uiExecutor
import ir.tapsell.sdk.nativeads.TapsellNativeBannerManager
import java.util.concurrent.ConcurrentHashMap

/**
 * Serves native ads through the legacy SDK's native banners. Dart draws them: a shown banner's
 * content goes to Dart through [contentHandler], and Dart reports its impression and click through
 * the legacy Flutter plugin, which finds the listener in [listenerRegistry].
 */
internal class NativeAdapter2(
    val context: Context,
    val listenerRegistry: NativeAdStateRegistry,
    val contentHandler: LegacyFlutterCommunicator,
) : NativeAdapter() {

    /** The legacy zone and ad id of each filled request, by mediation request id. */
    val adInfos: MutableMap<String, NativeAdInfo> = ConcurrentHashMap()

    override fun requestNewAd(requestData: AdapterRequest.Native, activity: Activity?, listener: AdNetworkRequestListener) {
        requestData.mediationRequestIds.forEach { id ->
            uiExecutor {
                TapsellNativeBannerManager.getAd(activity ?: context, requestData.zoneId, RequestNewAdListener(this, id, requestData, listener))
            }
        }
    }

    /** The view is not used: Dart draws the banner. */
    override fun showAd(
        adId: String,
        view: NativeAdView,
        options: AdOptions.Native?,
        activity: Activity,
        listener: AdapterAdStateListener.Native
    ) {
        val info = adInfos[adId]
        val banner = info?.let { TapsellNativeBannerManager.getNativeBannerObject(context, it.adId) }
        if (info == null || banner == null) {
            listener.onAdFailed(AdNotFoundException(AdNetwork.Name.Legacy, AdType.NATIVE, adId).message.orEmpty())
            return
        }
        NativeAdLoadedAction(this, info, adId, listener, banner)()
    }

    override fun destroyAd(adId: String) {
        adInfos.remove(adId)
        listenerRegistry.listeners.remove(adId)
        contentHandler.destroyNativeAd(adId)
    }
}
