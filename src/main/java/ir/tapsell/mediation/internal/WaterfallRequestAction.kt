/*
 * Serves a zone's waterfall to a callback. On a cache hit the callback gets it at once; otherwise
 * a WaterfallWaitAction is registered on the zone's lifecycle state. Either way, a
 * WaterfallConfigFetchAction carrying the request id and params is then queued on the config
 * fetcher.
 */
package ir.tapsell.mediation.internal

import ir.tapsell.mediation.LogTag
import ir.tapsell.mediation.core.internal.log.Tlog
import ir.tapsell.mediation.core.utils.common.LifecycleState

internal class WaterfallRequestAction(
    private val manager: WaterfallManager,
    private val zoneId: String,
    private val requestId: String,
    private val params: Map<String, Any?>,
    private val callback: WaterfallCallback
) : () -> Unit {

    override fun invoke() {
        val waterfall = manager.waterfalls[zoneId]
        if (waterfall != null) {
            callback.onWaterfall(waterfall)
        } else {
            Tlog.warn(
                LogTag.T_MEDIATOR,
                LogTag.T_WATERFALL,
                "No waterfall was available in cache for requested zone id",
                "zoneId" to zoneId,
                "requestId" to requestId
            )
            // Deliver the waterfall once one becomes available for this zone
            val state = manager.lifecycleStates.getOrPut(zoneId) { LifecycleState() }
            // getOrPut creates the zone's state once and hands that same state to later requests
            // for the zone.
            state.wait(WaterfallWaitAction(manager, zoneId, callback))
        }
        // This runs even on a cache hit, so the config fetch for the zone is always requested.
        manager.configFetcher.waitForConfigFetchResult(
            WaterfallConfigFetchAction(manager, zoneId, requestId, params)
        )
    }
}
