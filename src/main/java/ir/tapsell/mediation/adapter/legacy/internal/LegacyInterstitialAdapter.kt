/*
 * Loads and shows legacy interstitial ads through one LegacyInterstitialLoader shared by requests
 * and shows. Each mediation request id in a request gets its own load action on the UI executor.
 * Showing later looks up the loaded ad by that id in the same loader.
 */
package ir.tapsell.mediation.adapter.legacy.internal

import android.app.Activity
import android.content.Context
import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.ad.request.AdNetworkRequestListener
import ir.tapsell.mediation.ad.request.AdapterRequest
import ir.tapsell.mediation.adnetwork.AdOptions
import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener
import ir.tapsell.mediation.adnetwork.adapter.InterstitialAdapter
import ir.tapsell.mediation.core.internal.uiExecutor

internal class LegacyInterstitialAdapter(private val context: Context): InterstitialAdapter() {

    private val adLoader = LegacyInterstitialLoader(AdType.INTERSTITIAL)

    override fun requestNewAd(
        request: AdapterRequest.Interstitial,
        activity: Activity?,
        listener: AdNetworkRequestListener
    ) {
        // An empty id list posts no loads. When an activity is given, it is used instead of the
        // adapter's context.
        request.mediationRequestIds.forEach {
            uiExecutor(
                InterstitialLoadAction(
                    activity ?: context,
                    request.zoneId,
                    adLoader,
                    listener,
                    it
                )
            )
        }
    }

    override fun showAd(
        id: String,
        adOptions: AdOptions.Interstitial?,
        activity: Activity,
        listener: AdapterAdStateListener.Interstitial
    ) {
        adLoader.show(activity, id, listener)
    }
}
