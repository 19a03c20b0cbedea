package ir.tapsell.mediation.internal

internal class TimeoutScheduleAction(private val tracker: AdNetworkRequestTracker) : () -> Unit {

    // Marks every still-pending id as completed and reports it as timed out
    override fun invoke() {
        for (id in tracker.pendingIds) {
            // The id is marked completed first, so later network callbacks for this id return
            // early.
            tracker.completedIds.add(id)
            tracker.notifyFailure(id, "Tapsell timeout", emptyList())
        }
    }

}
