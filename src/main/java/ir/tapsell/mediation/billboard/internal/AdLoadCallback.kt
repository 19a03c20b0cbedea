/*
 * Finishes a batch ad load. Each returned ad is registered with the loader's available ads for the
 * request, then reported to the listener as loaded, and counted off the shared remaining counter.
 * One failure is then reported for every requested slot left unfilled.
 */
package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.billboard.ad.Ad
import ir.tapsell.mediation.billboard.ad.load.AdLoadListener
import ir.tapsell.mediation.billboard.ad.load.AdLoader
import ir.tapsell.mediation.billboard.ad.load.AdRequest

import kotlin.jvm.internal.Ref

internal class AdLoadCallback(
    private val remaining: Ref.IntRef,
    private val listener: AdLoadListener,
    private val loader: AdLoader,
    private val request: AdRequest
) : (List<Ad>) -> Unit {
    override fun invoke(ads: List<Ad>) {
        ads.forEach {
            loader.adHolder.onNewAdAvailable(request, it)
            listener.onLoad(it.id)
            remaining.element--
        }

        // For example, if remaining starts at 3 and 1 ad arrives, it drops to 2 and two failures
        // follow. If it is 0 or negative, the range is empty and no failure is sent.
        for (i in 1..remaining.element) {
            listener.onFailure("No ad available")
        }
    }
}
