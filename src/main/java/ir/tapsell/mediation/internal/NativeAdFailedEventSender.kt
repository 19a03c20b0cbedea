/*
 * Reports a native ad failure to Flutter through the communicator's separate failure emitter,
 * passing the ad id and message.
 */
package ir.tapsell.mediation.internal

import ir.tapsell.mediation.di.MediatorComponent

internal class NativeAdFailedEventSender(
    private val component: MediatorComponent,
    private val adId: String,
    private val message: String
) : () -> Unit {
    override fun invoke() {
        component.flutterCommunicator().emitAdFailed(adId, message)
    }
}
