/*
 * Collects one adapter per ad type for a single ad network. A registry is built with for_ and
 * filled by chained withType calls, each returning the same registry.
 */
package ir.tapsell.mediation.adnetwork.adapter

import ir.tapsell.mediation.LogTag
import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.core.internal.log.Tlog

class AdapterRegistry private constructor(
    val adNetwork: AdNetwork.Name,
    val adapters: MutableMap<AdType, Adapter> = mutableMapOf()
) {

    companion object {
        fun for_(adNetwork: AdNetwork.Name): AdapterRegistry {
            return AdapterRegistry(adNetwork)
        }
    }

    /**
     * Registers the adapter for the given type; an adapter of another type is only logged
     */
    fun withType(type: AdType, adapter: Adapter): AdapterRegistry {
        // A mismatched adapter is logged and dropped, and any earlier entry for that type stays in
        // place. A matching adapter replaces a previous one of the same type.
        if (type != adapter.type) {
            Tlog.error(
                LogTag.T_MEDIATOR,
                LogTag.T_ADAPTER,
                "Provided adapter in registry does not have a valid type",
                Pair("Expected", type),
                Pair("Provided", adapter.type)
            )
            return this
        }

        adapters[type] = adapter

        return this
    }


}
