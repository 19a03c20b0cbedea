/*
 * Forwards Billboard native ad show and destroy events to the Flutter side through the bridge held
 * by AbstractFlutterCommunicator.
 */
package ir.tapsell.mediation.adapter.billboard.internal

import ir.tapsell.mediation.adapter.billboard.ad.BillboardNativeAdShowInfo
import ir.tapsell.mediation.adapter.billboard.flutter.BillboardFlutterBridge
import ir.tapsell.mediation.adapter.billboard.flutter.BillboardNativeAdDestroyInfo
import ir.tapsell.mediation.core.moshi.TapsellMoshi
import ir.tapsell.mediation.flutter.AbstractFlutterCommunicator

internal class BillboardFlutterCommunicator(
    bridge: BillboardFlutterBridge,
    moshi: TapsellMoshi
) : AbstractFlutterCommunicator(bridge, moshi) {

    fun showNativeAd(showInfo: BillboardNativeAdShowInfo) {
        // Both events carry their info as JSON, converted using its explicit class.
        val serialized = toJson(BillboardNativeAdShowInfo::class.java, showInfo)
        emitEvent("OnBillboardNativeAdShow", serialized)
    }

    fun destroyNativeAd(mediationAdId: String, adId: String) {
        val info = BillboardNativeAdDestroyInfo(mediationAdId, adId)
        emitEvent("OnBillboardNativeAdDestroy", toJson(BillboardNativeAdDestroyInfo::class.java, info))
    }

}
