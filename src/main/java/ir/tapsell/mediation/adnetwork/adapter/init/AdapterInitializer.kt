package ir.tapsell.mediation.adnetwork.adapter.init

import android.content.Context
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.adapter.AdapterRegistry
import ir.tapsell.mediation.adnetwork.config.AdNetworkConfig

/**
 * Starts an ad network's adapters with the network's config.
 */
abstract class AdapterInitializer {
    abstract val adNetwork: AdNetwork.Name

    abstract fun initialize(context: Context, config: AdNetworkConfig, callback: Callback)

    /** The adapter's answer: its adapters, or why it could not start. */
    interface Callback {
        fun onSuccess(registry: AdapterRegistry)
        fun onFailure(message: String)
    }
}
