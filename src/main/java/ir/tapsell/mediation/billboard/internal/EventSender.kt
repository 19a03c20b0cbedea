/*
 * Sends the events held in the event store to the billboard repository in chunks. The chunk size
 * comes from the config key "eventRequestChunkCount", 300 by default. Each chunk is removed from
 * the store only after it was sent. The first failed chunk ends the run and its result is
 * returned, so that chunk and all later ones stay in the store for a later call.
 */
package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.billboard.LogTag
import ir.tapsell.mediation.billboard.ad.event.Event
import ir.tapsell.mediation.core.internal.log.Tlog

internal class EventSender(
    private val eventStore: EventStore,
    private val networkCourier: BillboardRepository,
    private val billboardConfig: BillboardConfig,
) {
    suspend fun sendInChunks(): Result<Unit> {
        if (eventStore.eventList.isEmpty()) return Result.success(Unit)

        // Chunks a copy of the list, so the removals below change the store, not the chunks being
        // walked; 650 events with size 300 give chunks of 300, 300 and 50.
        val chunkedEvents = eventStore.eventList
            .toList()
            .chunked(billboardConfig.getInteger("eventRequestChunkCount", 300))
        chunkedEvents.forEachIndexed { index, chunk ->
            val result = sendEvents(chunk)
            if (result.isFailure) {
                // forEachIndexed is inline, so this returns from sendInChunks itself; chunks sent
                // before this one stay removed.
                return result
            }
            Tlog.trace(
                LogTag.T_BILLBOARD,
                LogTag.T_EVENT,
                "A chunk of event has sent!",
                "counter" to "[${index + 1}/${chunkedEvents.size}]",
            )
            // only remove sent events from event store
            eventStore.eventList.removeAll(chunk)
        }

        return Result.success(Unit)
    }

    private suspend fun sendEvents(events: List<Event>): Result<Unit> {
        // Counts events per class name only for the logs, for example two of one type and one of
        // another give {A=2, B=1}.
        val groupedEvents = events.groupBy { it::class.simpleName }.mapValues { it.value.size }

        Tlog.debug(
            LogTag.T_BILLBOARD,
            LogTag.T_EVENT,
            "Sending events",
            "Count" to groupedEvents,
            "Events" to events
        )

        val sendAdEventResult = networkCourier.sendEvents(events)

        if (sendAdEventResult.isSuccess) {
            Tlog.debug(
                LogTag.T_BILLBOARD, LogTag.T_EVENT, "Events were successfully sent.",
                "Count" to groupedEvents
            )
        }
        // A failure is logged here, and the result is passed back unchanged in both cases.
        sendAdEventResult.exceptionOrNull()?.let { exception ->
            Tlog.error.withTags(LogTag.T_BILLBOARD, LogTag.T_EVENT).message("Failure trying to send ad events.").withError(exception).log()
        }

        return sendAdEventResult
    }
}
