/*
 * Tears down a native ad by looking up its fill info in the show handler's adStateHolder,
 * resolving the adapter for that info's network and type, and asking it to destroy the ad. A
 * missing component is logged and the rest is skipped through the safe calls. An unknown adId, or
 * an adapter that is not a NativeAdapter, leaves everything untouched.
 */
package ir.tapsell.mediation.internal

import ir.tapsell.mediation.adnetwork.adapter.NativeAdapter
import ir.tapsell.mediation.core.LogTag
import ir.tapsell.mediation.core.internal.TapsellInternals
import ir.tapsell.mediation.di.MediatorComponent

internal class DestroyNativeAdAction(
  private val adId: String
) : Function0<Unit> {
  override fun invoke() {
    val component = TapsellInternals.getComponent(MediatorComponent::class.java)
    if (component == null) {
      ErrorLogger.log(
        "Unable to obtain the Tapsell mediator component. This probably means that the Tapsell initialization has failed.",
        LogTag.T_TAPSELL(),
        "Unable to destroy native ad."
      )
    }
    component?.showCourier()?.showHandler?.run {
      adStateHolder.fillInfos[adId]?.also { info ->
        val adapter = adapterFor(info.network, info.type) as? NativeAdapter
        if (adapter != null) {
          adapter.destroyAd(info.id)
          adStateHolder.fillInfos.remove(info.id)
        }
      }
    }
  }
}
