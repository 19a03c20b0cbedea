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
) : AbstractFlutterCommunicator<BillboardFlutterBridge>(bridge, moshi) {

    fun showNativeAd(showInfo: BillboardNativeAdShowInfo) {
        // Show info is converted to JSON using its explicit class before it is emitted, while the
        // destroy info below goes to emitEvent as an object.
        val serialized = toJson(BillboardNativeAdShowInfo::class.java, showInfo)
        emitEvent("OnBillboardNativeAdShow", serialized)
    }

    fun destroyNativeAd(mediationAdId: String, adId: String) {
        val info = BillboardNativeAdDestroyInfo(mediationAdId, adId)
        emitEvent("OnBillboardNativeAdDestroy", info)
    }

}
