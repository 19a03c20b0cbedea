/*
 * Draws a billboard native ad by handing its prepared show info to the Flutter side instead of
 * laying out Android views. The constructor pulls BillboardFlutterCommunicator and NativeAdStore
 * from the registered BillboardComponent. initiateDraw consumes the show info stored under ad.id
 * and ties unregistration to the ad's destroy event.
 */
package ir.tapsell.mediation.adapter.billboard.internal

import android.content.Context
import android.widget.FrameLayout

import ir.tapsell.mediation.billboard.ad.Ad
import ir.tapsell.mediation.billboard.ad.draw.OnboardAd
import ir.tapsell.mediation.core.internal.TapsellException
import ir.tapsell.mediation.core.internal.TapsellInternals

internal class BillboardNativeOnboardAd(
    ad: Ad,
    container: FrameLayout,
) : OnboardAd(ad, container) {

    private val flutterCommunicator: BillboardFlutterCommunicator
    private val nativeAdStore: NativeAdResolver

    init {
        val component = TapsellInternals.getComponent(
            BillboardComponent::class.java,
        ) ?: throw TapsellException(
            "Unable to find billboard-adapter component in onboard ad",
        )
        // The smart cast requires BillboardComponentImpl, so any other implementation fails with
        // ClassCastException during construction.
        component as BillboardComponentImpl
        flutterCommunicator = component.flutterCommunicator.get()
        nativeAdStore = component.nativeAdStore.get()
    }

    override fun initializeLayout(context: Context) {}

    override fun initiateDraw(context: Context) {
        val id = ad.id
        // remove consumes the entry, so each stored show info is drawn once, and a second
        // initiateDraw for the same id throws.
        val adShowInfo = nativeAdStore.showInfos.remove(id)
        if (adShowInfo != null) {
            flutterCommunicator.showNativeAd(adShowInfo)
            adStateNotifier.onDestroy(ad.id) {
                flutterCommunicator.destroyNativeAd(adShowInfo.mediationAdId, ad.id)
            }
        } else {
            throw TapsellException(
                "Show initiation was called for Flutter native ad but no ad was found with the provided id."
            )
        }
    }

    override fun triggerDestroy() {
        // Uses ad.id, the key under which initiateDraw registered its onDestroy unregistration.
        adStateNotifier.triggerDestroy(ad.id)
    }
}
