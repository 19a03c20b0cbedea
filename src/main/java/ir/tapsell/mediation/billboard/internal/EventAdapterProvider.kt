/*
 * Builds a Moshi JSON adapter for Event when invoked; EventStore wraps it in lazy, so the adapter
 * is built once, on first use.
 */
package ir.tapsell.mediation.billboard.internal

import com.squareup.moshi.JsonAdapter

import ir.tapsell.mediation.billboard.ad.event.Event
import ir.tapsell.mediation.core.moshi.TapsellMoshi

internal class EventAdapterProvider(
    private val moshi: TapsellMoshi
) : () -> JsonAdapter<Event> {
    override fun invoke(): JsonAdapter<Event> = moshi.adapter(Event::class.java)
}
