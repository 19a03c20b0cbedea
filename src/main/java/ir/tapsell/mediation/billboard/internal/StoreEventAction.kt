/*
 * Persists one ad event into the shared event store, then signals eventRelay so that an upload can
 * follow. Duplicates, detected with eventList.contains, are logged and dropped without a signal.
 * When the list already holds maxStoredEventsCount entries (1500 by default), it is cleared before
 * the new event is added.
 */
package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.billboard.LogTag
import ir.tapsell.mediation.billboard.ad.event.Event
import ir.tapsell.mediation.core.internal.log.LogLevel
import ir.tapsell.mediation.core.internal.log.LogItem
import ir.tapsell.mediation.core.internal.log.Tlog

internal class StoreEventAction(
    private val dependencies: EventDependencies,
    private val event: Event
) : () -> Unit {
    override operator fun invoke() {
        with(dependencies.eventStore) {
            if (eventList.contains(event)) {
                Tlog.warn(
                    LogTag.T_BILLBOARD,
                    LogTag.T_EVENT,
                    "Duplicate ad event was provided",
                    "event" to this.eventAdapter.value.toJson(event),
                )
                return
            }

            val storedEventCount = eventList.size
            val maxStoredEventCount = billboardConfig.getInteger("maxStoredEventsCount", 1500)
            // Because the check uses >=, reaching the cap wipes the list; with the default of
            // 1500, the 1501st distinct event lands alone in an emptied list.
            if (storedEventCount >= maxStoredEventCount) {
                Tlog.warn(
                    LogTag.T_BILLBOARD,
                    LogTag.T_EVENT,
                    "Too many events are already pending. The storage will be wiped out.",
                )
                eventList.clear()
            }
            LogItem(LogLevel.TRACE)
                .message("New event was provided")
                .withTags(LogTag.T_BILLBOARD, LogTag.T_EVENT)
                .withData("event", this.eventAdapter.value.toJson(event))
                .log()
            eventList.add(event)

            // The relay fires only after the add, so anything it triggers already finds the new
            // event in the list.
            dependencies.eventRelay.accept(Unit)
        }
    }
}
