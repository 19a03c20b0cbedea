/*
 * Tracks one ad network's answers for a batch of request ids and removes each id from the pending
 * list once it answers. Building the tracker schedules a timeout on the CPU executor. When it
 * fires, every id still pending is reported as failed and marked completed, and both callbacks
 * then ignore that id. On success, the state of this network's waterfall entry decides the
 * outcome: a pending entry becomes filled (or late-filled), a filled entry sends its fill event
 * again, and other states are only logged.
 */
package ir.tapsell.mediation.internal

import ir.tapsell.mediation.ad.AdFillInfo
import ir.tapsell.mediation.ad.request.AdNetworkFillResponse
import ir.tapsell.mediation.ad.request.AdNetworkFillStatus
import ir.tapsell.mediation.ad.request.AdNetworkRequestListener
import ir.tapsell.mediation.ad.request.state.InvalidRequestStateError
import ir.tapsell.mediation.core.internal.cpuExecutor
import ir.tapsell.mediation.core.internal.log.Tlog
import ir.tapsell.mediation.core.utils.common.Time
import ir.tapsell.mediation.core.utils.common.now
import ir.tapsell.mediation.LogTag

/**
 * ids seeds pendingIds, and timeout is the delay after which ids still pending are reported as
 * failures.
 */
internal abstract class AdNetworkRequestTracker(
    ids: List<String>,
    timeout: Time
) : AdNetworkRequestListener {

    /**
     * Filled by the timeout action. Both callbacks return early for ids found here, so a response
     * arriving after the timeout is dropped.
     */
    val completedIds = ArrayList<String>()

    /**
     * toMutableList gives the tracker its own copy, so removing answered ids leaves the caller's
     * list untouched.
     */
    val pendingIds: MutableList<String> = ids.toMutableList()

    init {
        // The timer starts at construction, so the timeout counts from when the tracker is built.
        cpuExecutor(timeout, TimeoutScheduleAction(this))
    }

    override fun onFailure(id: String, errorMessage: String, subNetworksResponse: List<AdNetworkFillResponse>) {
        if (completedIds.contains(id)) return
        notifyFailure(id, errorMessage, subNetworksResponse)
        // Removing the id after notifying keeps the timeout action from reporting it a second
        // time.
        pendingIds.remove(id)
    }

    override fun onSuccess(id: String, subNetworksResponse: List<AdNetworkFillResponse>) {
        if (completedIds.contains(id)) return
        // Needs the concrete tracker to reach the response handler, the network name and the
        // options provider.
        val tracker = this as AdNetworkRequestTrackerImpl
        val responseHandler = tracker.context.responseHandler
        val adNetwork = tracker.network.name
        val options = tracker.optionsProvider.buildOptions()
        val registry = responseHandler.registry
        // With no waterfall for this id, nothing is reported and the id is simply removed from
        // pending.
        val waterfall = registry.waterfalls[id]
        if (waterfall != null) {
            val entry = waterfall.entryFor(adNetwork)
            if (entry != null) {
                val state = entry.state
                // Idle and late-fill entries are not expected to get a success, so it is logged
                // and the state is left as it is.
                if (state is IdleState || state is LateFillState) {
                    Tlog.error(
                        LogTag.T_MEDIATOR, LogTag.T_REQUEST,
                        "Request success was triggered for an adNetwork with an invalid status",
                        "Id" to id,
                        "AdNetwork" to adNetwork,
                        "State" to entry.state::class.simpleName,
                    )
                } else if (state is FailedFillResponse) {
                    Tlog.warn(
                        LogTag.T_MEDIATOR, LogTag.T_REQUEST,
                        "Request success was triggered for an adNetwork with 'FAILED' status",
                        "Id" to id,
                        "AdNetwork" to adNetwork,
                    )
                } else if (state is FilledState) {
                    // The entry was already filled, so the fill event is published again. A
                    // missing request info throws InvalidRequestStateError.
                    val info = registry.requestInfos[id]
                        ?: throw InvalidRequestStateError("No request info was found for the provided id")
                    // Null when no sub-network reports FILLED.
                    val filledSubNetwork = subNetworksResponse
                        .firstOrNull { it.status == AdNetworkFillStatus.FILLED }?.name
                    registry.fillEventRelay.accept(
                        AdNetworkFillEvent(
                            id, info.zoneId, adNetwork, filledSubNetwork, true, subNetworksResponse, info.metadata
                        )
                    )
                } else if (state is PendingState) {
                    val info = registry.requestInfos[id]
                        ?: throw InvalidRequestStateError("No request info was found for the provided id")
                    // First fill of this waterfall. Once filled is set below, later pending
                    // entries go to the late-fill branch instead.
                    if (!waterfall.filled) {
                        if (entry.state !is PendingState) {
                            throw InvalidRequestStateError(
                                "Invalid ${entry.state} state was found in request waterfall. Expected: PENDING"
                            )
                        }
                        // If the entry became pending at t=1000 and the success arrives at t=1450,
                        // duration is 450.
                        val duration = now().minus((entry.state as PendingState).startTime)
                        entry.state = FilledState(duration, subNetworksResponse)
                        waterfall.filled = true
                        // fillTime counts from the waterfall's start, not from this entry's start.
                        registry.fillTime = now().minus(waterfall.startTime)
                        val filledSubNetwork = subNetworksResponse
                            .firstOrNull { it.status == AdNetworkFillStatus.FILLED }?.name
                        val fillInfo = AdFillInfo(
                            id, info.zoneId, info.sessionId, info.adType, adNetwork, filledSubNetwork,
                            duration, info.metadata, options
                        )
                        registry.fillRelay.accept(fillInfo)
                        // fillInfos is written after the relay has been notified.
                        registry.fillInfos[id] = fillInfo
                    } else if (entry.state is PendingState) {
                        // A later network filled after the waterfall was already filled
                        val duration = now().minus((entry.state as PendingState).startTime)
                        // A late fill only records its duration and responses. It does not touch
                        // the filled flag or the fill relays.
                        entry.state = LateFillState(duration, subNetworksResponse)
                    }
                    // Reached after either branch, so whichever success completes the waterfall
                    // emits the result.
                    if (waterfall.isFinished()) {
                        registry.resultRelay.accept(registry.createResult(id, info, waterfall))
                    }
                }
            }
        }
        // Runs on every path that does not return early, including when no waterfall or entry was
        // found.
        pendingIds.remove(id)
    }

    /**
     * Called by onFailure and by the timeout action, which passes "Tapsell timeout" and an empty
     * list.
     */
    abstract fun notifyFailure(id: String, error: String, info: List<AdNetworkFillResponse>)
}
