/*
 * Maps one ad response model to an ad and passes it to the wrapped load callback. It is the
 * single-model counterpart of AdResponseListMapper and picks the ad type from the request's
 * subclass in the same way.
 */
package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.billboard.ad.load.AdRequest
import ir.tapsell.mediation.billboard.network.model.AdResponseModel

internal class AdResponseMapper(
    private val callback: LoadCallbackWrapper,
    private val serviceHolder: BillboardRepository,
    private val request: AdRequest,
) : (AdResponseModel) -> Unit {

    override fun invoke(model: AdResponseModel) {
        // The type is resolved on each invoke from the request fixed at construction, so every
        // model passed to one mapper gets the same type.
        callback.invoke(
            serviceHolder.adFactory.createAd(
                model,
                when (request) {
                    is AdRequest.Native -> AdType.NATIVE
                    is AdRequest.Banner -> AdType.BANNER
                    is AdRequest.Interstitial -> AdType.INTERSTITIAL
                    is AdRequest.PreRoll -> AdType.PRE_ROLL
                    is AdRequest.Rewarded -> AdType.REWARDED
                },
            ),
        )
    }
}
