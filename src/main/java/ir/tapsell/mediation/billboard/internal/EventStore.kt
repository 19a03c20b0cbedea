/*
 * Holds the persisted list of billboard ad events under the storage key billboard-ad-events, plus
 * a lazily built JSON adapter used to log them.
 */
package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.core.internal.PersistedList
import ir.tapsell.mediation.core.internal.TapsellStorage
import ir.tapsell.mediation.core.moshi.TapsellMoshi
import ir.tapsell.mediation.billboard.ad.event.Event

internal class EventStore(
    val billboardConfig: BillboardConfig,
    moshi: TapsellMoshi,
    storage: TapsellStorage
) {
    val eventList: PersistedList<Event> =
        storage.createStoredList("billboard-ad-events", Event::class.java)
    /**
     * lazy defers building the Moshi adapter until the first time an event is serialized.
     */
    val eventAdapter = lazy(EventAdapterProvider(moshi))
}
