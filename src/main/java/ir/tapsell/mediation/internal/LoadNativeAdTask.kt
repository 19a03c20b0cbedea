/*
 * Asks the show courier to show a native ad, using a callback that ties the prebuilt view and the
 * activity to a listener that forwards state changes to Flutter.
 */
package ir.tapsell.mediation.internal

import android.app.Activity
import ir.tapsell.mediation.ad.views.ntv.NativeAdView
import ir.tapsell.mediation.di.MediatorComponent

internal class LoadNativeAdTask(
    private val component: MediatorComponent,
    private val adId: String,
    private val view: NativeAdView,
    private val activity: Activity
) : () -> Unit {
    override fun invoke() {
        val courier = component.showCourier()
        val listener = NativeAdStateListener(component, adId)
        val callback = NativeAdShowCallback(courier, adId, view, activity, listener)
        // The courier passed to the callback is the same one that serves this show request.
        courier.show(adId, callback)
    }
}
