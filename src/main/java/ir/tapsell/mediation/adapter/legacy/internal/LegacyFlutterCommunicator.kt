/*
 * Sends legacy native ad show and destroy events to Flutter through the shared communicator base.
 * Showing serializes the request id and banner content together as NativeShowInfo JSON, while
 * destroying sends only the request id.
 */
package ir.tapsell.mediation.adapter.legacy.internal

import ir.tapsell.mediation.adapter.legacy.adaptation.ntv.LegacyNativeBannerContent
import ir.tapsell.mediation.adapter.legacy.flutter.LegacyFlutterBridge
import ir.tapsell.mediation.adapter.legacy.flutter.NativeShowInfo
import ir.tapsell.mediation.core.moshi.TapsellMoshi
import ir.tapsell.mediation.flutter.AbstractFlutterCommunicator

internal class LegacyFlutterCommunicator(
    bridge: LegacyFlutterBridge,
    moshi: TapsellMoshi,
) : AbstractFlutterCommunicator(
    bridge = bridge,
    moshi = moshi
) {

    fun showNativeAd(
        requestId: String,
        bannerContent: LegacyNativeBannerContent
    ) {
        emitEvent(
            "onLegacyNativeAdShow",
            toJson(NativeShowInfo::class.java, NativeShowInfo(requestId, bannerContent)),
        )
    }


    fun destroyNativeAd(requestId: String) {
        emitEvent(
            "onLegacyNativeAdDestroy",
            requestId
        )
    }

}
