/*
 * Requests several native ads for a zone in one call once the debounced request fires, capping the
 * count at a configured maximum.
 */
package ir.tapsell.mediation.internal

import android.app.Activity
import android.util.Log
import ir.tapsell.mediation.ad.request.AdRequest
import ir.tapsell.mediation.core.LogTag

internal class JointNativeRequestAction(
    private val manager: AdRequestManager,
    private val zoneId: String,
    private val activity: Activity?,
    private val listener: AdRequestCallback,
    private val count: Int
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        var correctCount = count
        // Read from config on each invocation, with a default of 5.
        val maxAllowedJointNativeRequests: Int = manager.config.getInteger(
            "maxAllowedJointNativeRequests",
            5
        )
        // For example, a count of 8 with the default maximum logs an error and requests 5. Counts
        // at or below the maximum pass through unchanged.
        if (count > maxAllowedJointNativeRequests) {
            Log.e(
                LogTag.T_TAPSELL(),
                "Requested number of ads exceeds the maximum of $maxAllowedJointNativeRequests. The maximum will be used."
            )
            correctCount = maxAllowedJointNativeRequests
        }
        manager.requestHandler.request(AdRequest.Native(zoneId), activity, null, listener, correctCount)
    }
}
