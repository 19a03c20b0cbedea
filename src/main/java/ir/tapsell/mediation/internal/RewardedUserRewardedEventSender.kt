/*
 * Emits an onUserRewarded event to Flutter whose only payload is the rewarded ad id.
 */
package ir.tapsell.mediation.internal

import ir.tapsell.mediation.di.MediatorComponent

internal class RewardedUserRewardedEventSender(
    private val component: MediatorComponent,
    private val adId: String
) : () -> Unit {
    override fun invoke() {
        component.flutterCommunicator().emitEvent("onUserRewarded", mapOf("adId" to adId))
    }
}
