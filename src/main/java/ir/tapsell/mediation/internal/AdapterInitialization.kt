package ir.tapsell.mediation.internal

import ir.tapsell.mediation.LogTag
import ir.tapsell.mediation.adnetwork.adapter.init.AdapterInitializer
import ir.tapsell.mediation.core.internal.cpuExecutor
import ir.tapsell.mediation.core.internal.log.Tlog
import ir.tapsell.mediation.core.network.model.DeviceInfoModel
import ir.tapsell.mediation.core.network.model.DeviceInfoModelProvider
import ir.tapsell.mediation.core.utils.common.millis
import ir.tapsell.mediation.di.MediatorComponent
import java.util.concurrent.atomic.AtomicBoolean

/**
 * An adapter initializer's answer: its adapters are registered, or its failure recorded. No answer
 * within the network's timeout counts as a failure.
 */
internal class AdapterInitializationCallback(
    private val component: MediatorComponent,
    private val initializer: AdapterInitializer,
    timeout: Long,
) : AdapterInitializer.Callback {
    private val answered = AtomicBoolean(false)

    init {
        cpuExecutor(millis(timeout)) { onFailure("Adapter initialization timed out") }
    }

    override fun onSuccess(registry: ir.tapsell.mediation.adnetwork.adapter.AdapterRegistry) {
        if (!answered.compareAndSet(false, true)) return
        cpuExecutor {
            val adapters = component.adapterProvider()
            adapters.adaptersByNetwork[registry.adNetwork] = registry.adapters.values.toList()
            adapters.adapterList += registry.adapters.values
            adapters.updateCompletion()
        }
    }

    override fun onFailure(message: String) {
        if (!answered.compareAndSet(false, true)) return
        Tlog.warn(LogTag.T_MEDIATOR, LogTag.T_ADAPTER, "Adapter initialization failed", "AdNetwork" to initializer.adNetwork, "Message" to message)
        cpuExecutor { component.adapterProvider().adapterFailures[initializer.adNetwork] = message }
    }
}

/** Makes the device info that a waterfall request carries, once. */
internal class LazyValueFactory(private val holder: LazyContextHolder) : () -> DeviceInfoModel {
    override fun invoke() = DeviceInfoModelProvider(holder.context).getDeviceInfo()
}

/** Creates the initializer of an adapter descriptor; null when the adapter is not in the app. */
internal fun ComponentRegistry.AdapterDescriptor.createInitializer(): AdapterInitializer? = try {
    Class.forName(initializerClass).getDeclaredConstructor().newInstance() as AdapterInitializer
} catch (e: ClassNotFoundException) {
    null
}
