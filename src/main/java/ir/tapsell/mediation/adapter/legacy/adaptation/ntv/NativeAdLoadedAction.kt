/*
 * Runs once a legacy native banner has loaded, working through the adapter's context,
 * listenerRegistry and contentHandler. The listener is stored under mediationRequestId before
 * showNativeAd runs, so the registry already holds it for that id when the content is delivered.
 * Implementing () -> Unit lets the action be passed wherever a plain function is expected.
 */
package ir.tapsell.mediation.adapter.legacy.adaptation.ntv

import ir.tapsell.mediation.adapter.legacy.internal.NativeAdInfo
import ir.tapsell.mediation.adapter.legacy.internal.NativeAdapter2
import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener
import ir.tapsell.sdk.nativeads.TapsellNativeBanner
import ir.tapsell.sdk.nativeads.TapsellNativeBannerManager

/**
 * Records the loaded banner, registers its state listener and hands its content over.
 */
internal class NativeAdLoadedAction(
        val adapter: NativeAdapter2,
        val adRequest: NativeAdInfo,
        val mediationRequestId: String,
        val listener: AdapterAdStateListener.Native,
        val banner: TapsellNativeBanner,
) : () -> Unit {
    override fun invoke() {
        with(adapter) {
            // The zone and ad ids come from the original request, not from banner.
            TapsellNativeBannerManager.recordTapsellPlusDoing(
                    context,
                    adRequest.zoneId,
                    adRequest.adId,
            )
            listenerRegistry.listeners[mediationRequestId] = listener
            contentHandler.showNativeAd(
                    mediationRequestId,
                    LegacyNativeBannerContent.from(banner),
            )
        }
    }
}
