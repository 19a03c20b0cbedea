/*
 * Runs its TimingAction for events whose ad id equals its own and ignores every other id.
 */
package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.billboard.ad.draw.timing.TimingAction

internal class TriggerTimeMatchInvoker(
    private val adId: String,
    private val then: TimingAction,
) : (String) -> Unit {
    override fun invoke(eventAdId: String) {
        if (eventAdId == adId) {
            then()
        }
    }
}
