/*
 * Status wrapping an adapter that can serve the requested type, with its own toString.
 */
package ir.tapsell.mediation.internal

import ir.tapsell.mediation.adnetwork.adapter.Adapter

internal data class AvailableAdapterStatus(val adapter: Adapter) : AdapterStatus("Available") {
    override fun toString(): String = "Available(adapter=$adapter)"
}
