/*
 * Emits an onAdImpression event to Flutter whose only payload is the native ad id.
 */
package ir.tapsell.mediation.internal

import ir.tapsell.mediation.di.MediatorComponent

internal class NativeAdImpressionEventSender(
    private val component: MediatorComponent,
    private val adId: String
) : () -> Unit {
    override fun invoke() {
        component.flutterCommunicator().emitEvent("onAdImpression", mapOf("adId" to adId))
    }
}
