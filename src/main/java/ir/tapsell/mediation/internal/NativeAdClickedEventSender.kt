/*
 * Emits an onAdClicked event to Flutter whose only payload is the native ad id.
 */
package ir.tapsell.mediation.internal

import ir.tapsell.mediation.di.MediatorComponent

internal class NativeAdClickedEventSender(
    private val component: MediatorComponent,
    private val adId: String
) : () -> Unit {
    override fun invoke() {
        component.flutterCommunicator().emitEvent("onAdClicked", mapOf("adId" to adId))
    }
}
