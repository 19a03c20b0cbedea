/*
 * Forwards banner click, failure and impression callbacks to the matching Emit actions through
 * cpuExecutor, tagging each one with the adId given at construction so every event from one banner
 * carries the same id.
 */
package ir.tapsell.mediation.internal

import ir.tapsell.mediation.ad.AdStateListener
import ir.tapsell.mediation.core.internal.cpuExecutor
import ir.tapsell.mediation.di.MediatorComponent

internal class BannerStateListener(
  private val component: MediatorComponent,
  private val adId: String
) : AdStateListener.Banner {
  override fun onAdClicked() {
    cpuExecutor(EmitAdClickedAction(component, adId))
  }

  override fun onAdFailed(message: String) {
    cpuExecutor(EmitAdFailedAction(component, adId, message))
  }

  override fun onAdImpression() {
    cpuExecutor(EmitAdImpressionAction(component, adId))
  }
}
