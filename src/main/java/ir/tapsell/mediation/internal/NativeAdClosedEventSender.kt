/*
 * Sends an onAdClosed event to Flutter carrying the native ad id and the completion state.
 */
package ir.tapsell.mediation.internal

import ir.tapsell.mediation.ad.show.AdShowCompletionState
import ir.tapsell.mediation.di.MediatorComponent

internal class NativeAdClosedEventSender(
    private val component: MediatorComponent,
    private val adId: String,
    private val completionState: AdShowCompletionState
) : () -> Unit {
    override fun invoke() {
        // The state is sent as its enum ordinal, so reordering AdShowCompletionState changes the
        // numbers the Flutter side receives.
        component.flutterCommunicator().emitEvent(
            "onAdClosed", mapOf(
                "adId" to adId,
                "completionState" to completionState.ordinal
            )
        )
    }
}
