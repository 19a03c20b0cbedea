/*
 * Turns a whole list of ad response models into ads and hands them to the callback in a single
 * call. The ad type is chosen once from the request's subclass, and every model in the list is
 * built with that same type by the repository's ad factory.
 */
package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.billboard.ad.load.AdRequest
import ir.tapsell.mediation.billboard.network.model.AdResponseModel

internal class AdResponseListMapper(
    private val callback: AdLoadCallback,
    private val serviceHolder: BillboardRepository,
    private val request: AdRequest,
) : (List<AdResponseModel>) -> Unit {

    override fun invoke(models: List<AdResponseModel>) {
        val factory = serviceHolder.adFactory
        // The when has no else branch, so every AdRequest subclass must be listed here for it to
        // compile.
        val adType = when (request) {
            is AdRequest.Native -> AdType.NATIVE
            is AdRequest.Banner -> AdType.BANNER
            is AdRequest.Interstitial -> AdType.INTERSTITIAL
            is AdRequest.PreRoll -> AdType.PRE_ROLL
            is AdRequest.Rewarded -> AdType.REWARDED
        }
        callback.invoke(models.map { factory.createAd(it, adType) })
    }
}
