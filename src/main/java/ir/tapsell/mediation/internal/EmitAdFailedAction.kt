/*
 * Reports an ad failure to Flutter through flutterCommunicator's emitAdFailed, passing the adId
 * and the failure message exactly as received.
 */
package ir.tapsell.mediation.internal

import ir.tapsell.mediation.di.MediatorComponent

internal class EmitAdFailedAction(
  private val component: MediatorComponent,
  private val adId: String,
  private val message: String
) : Function0<Unit> {
  override fun invoke() {
    component.flutterCommunicator().emitAdFailed(adId, message)
  }
}
