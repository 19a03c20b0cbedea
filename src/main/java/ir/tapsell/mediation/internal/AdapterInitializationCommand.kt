/*
 * Waits for the mediator's adaptersInitReady signal, then takes the first ad network config whose
 * name matches the adapter's network. It starts the adapter with that config and a callback
 * carrying the config's timeout.
 */
package ir.tapsell.mediation.internal

import android.content.Context
import ir.tapsell.mediation.LogTag
import ir.tapsell.mediation.adnetwork.adapter.init.AdapterInitializer
import ir.tapsell.mediation.core.internal.log.Tlog
import ir.tapsell.mediation.di.MediatorComponent

/**
 * Waits for the mediator lifecycle and then initializes the given adapter
 * with the configuration of its ad network, if one is available.
 */
class AdapterInitializationCommand internal constructor(
    private val component: MediatorComponent,
    private val initializer: AdapterInitializer,
    private val context: Context,
) : () -> Unit {

    override operator fun invoke() {
        component.mediatorLifecycle().adaptersInitReady.wait {
            val configProvider = component.adNetworkConfigProvider()
            // If several configs share a name, only the first one in list order is used.
            val config = configProvider.adNetworkConfigs.firstOrNull { it.name == initializer.adNetwork }
            // With no matching config, the adapter is never initialized and no callback is
            // created.
            if (config != null) {
                Tlog.trace(
                    LogTag.T_MEDIATOR,
                    LogTag.T_ADAPTER,
                    ir.tapsell.mediation.core.LogTag.T_INIT,
                    "Requesting for adNetwork adapter initialization.",
                    "AdNetwork" to initializer.adNetwork,
                )
                initializer.initialize(context, config, AdapterInitializationCallback(component, initializer, config.timeout))
            }
        }
    }
}
