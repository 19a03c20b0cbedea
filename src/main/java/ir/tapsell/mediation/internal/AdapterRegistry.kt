/*
 * Keeps adapters grouped by ad network, failure messages and the list of enabled networks, and
 * derives each network's status from them. updateCompletion completes the lifecycle's
 * adNetworksInitialized signal, which in turn triggers a log of the networks that have adapters.
 */
package ir.tapsell.mediation.internal

import ir.tapsell.mediation.LogTag
import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.adapter.Adapter
import ir.tapsell.mediation.core.internal.log.Tlog

internal class AdapterRegistry(val mediatorLifecycle: CoreLifecycleHost) {
    val adapterList = ArrayList<Adapter>()
    val adaptersByNetwork = LinkedHashMap<AdNetwork.Name, List<Adapter>>()
    val adapterFailures = LinkedHashMap<AdNetwork.Name, String>()
    val unavailableState by lazy { ComponentRegistry }
    lateinit var enabledAdNetworks: ArrayList<AdNetwork.Name>

    /**
     * Checks in priority order. A network with registered adapters is Available when one of them
     * matches the type and Unsupported otherwise, even if a failure is also recorded. After that
     * come Failed, then NotInitialized if the network is enabled, else Disabled.
     */
    fun statusOf(name: AdNetwork.Name, type: AdType): AdapterStatus {
        val adapterList = adaptersByNetwork[name]
        return when {
            adapterList != null -> adapterList.find {
                it.type == type
            }?.let { AvailableAdapterStatus(it) } ?: UnsupportedAdapterStatus
            adapterFailures[name] != null -> FailedAdapterStatus(adapterFailures.getValue(name))
            // enabledAdNetworks must be set before a network with neither adapters nor a failure
            // is queried, or the lateinit access throws.
            enabledAdNetworks.contains(name) -> NotInitializedAdapterStatus
            else -> DisabledAdapterStatus
        }
    }

    fun updateCompletion() {
        if (mediatorLifecycle.adNetworksInitialized.isCompleted()) {
            return
        }

        Tlog.trace(LogTag.T_MEDIATOR, "Updating adNetworks initialization state")
        // The signal completes only once at least one network has adapters; an empty map leaves it
        // pending.
        if (adaptersByNetwork.isNotEmpty()) {
            mediatorLifecycle.adNetworksInitialized.complete()
        }
    }

    init {
        mediatorLifecycle.adNetworksInitialized.wait {
            Tlog.info
                .message("Adapter registration completed")
                .withTags(LogTag.T_MEDIATOR, LogTag.T_ADAPTER)
                .withData("Available Adapters", adaptersByNetwork.keys)
                .forceLogCatLogDataInclusion()
                .log()
        }
    }
}
