/*
 * Fires when a zone's debounced request goes through. It ignores the emitted value and requests a
 * single rewarded ad through the manager's request handler.
 */
package ir.tapsell.mediation.internal

import android.app.Activity
import ir.tapsell.mediation.ad.request.AdRequest

internal class RewardedRequestAction (
    private val manager: AdRequestManager,
    private val zoneId: String,
    private val activity: Activity?,
    private val listener: AdRequestCallback
): (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        manager.requestHandler.request(AdRequest.Rewarded(zoneId), activity, null, listener, 1)
    }
}
