/*
 * Sends an onAdImpression event to Flutter through flutterCommunicator, carrying the ad's id under
 * the adId key.
 */
package ir.tapsell.mediation.internal

import ir.tapsell.mediation.di.MediatorComponent

internal class EmitAdImpressionAction(
  private val component: MediatorComponent,
  private val adId: String
) : Function0<Unit> {
  override fun invoke() {
    component.flutterCommunicator()
      .emitEvent("onAdImpression", mapOf("adId" to adId))
  }
}
