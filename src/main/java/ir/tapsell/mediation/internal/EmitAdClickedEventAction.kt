/*
 * Sends onAdClicked with a one-entry adId map to Flutter through flutterCommunicator; the payload
 * has the same shape as EmitAdClickedAction's.
 */
package ir.tapsell.mediation.internal

import ir.tapsell.mediation.di.MediatorComponent

internal class EmitAdClickedEventAction(
  private val component: MediatorComponent,
  private val adId: String
) : Function0<Unit> {
  override fun invoke() {
    component.flutterCommunicator()
      .emitEvent("onAdClicked", mapOf("adId" to adId))
  }
}
