/*
 * Destroys a banner by ad id. It gets the mediator component, looks up the fill info in the shared
 * AdStateHolder, has the BannerAdapter destroy it, and then removes the fill info.
 */
package ir.tapsell.mediation.internal

import ir.tapsell.mediation.adnetwork.adapter.BannerAdapter
import ir.tapsell.mediation.core.LogTag
import ir.tapsell.mediation.core.internal.TapsellInternals
import ir.tapsell.mediation.di.MediatorComponent

internal class DestroyBannerAction(
    private val adId: String,
): () -> Unit {
    override fun invoke() {
        val component = TapsellInternals.getComponent(MediatorComponent::class.java)
        // When the component is missing, the failure is logged and the safe calls below turn the
        // rest into a no-op.
        if (component == null) {
            ErrorLogger.log(
                "Unable to obtain the Tapsell mediator component. This probably means that the Tapsell initialization has failed.",
                LogTag.T_TAPSELL(),
                "Unable to destroy banner ad."
            )
        }
        component?.showCourier()?.run {
                showHandler.run {
                    val fillInfo = adStateHolder.fillInfos[adId]
                    // An unknown id or a non-banner adapter does nothing, while adapterFor throws
                    // when no adapter is available.
                    if (fillInfo != null) {
                        (adapterFor(fillInfo.network,
                            fillInfo.type) as? BannerAdapter)?.run {
                            destroyBanner(fillInfo.id)
                            adStateHolder.fillInfos.remove(fillInfo.id)
                        }
                    }
                }
            }
    }
}
