package ir.tapsell.mediation

import android.content.Context
import dagger.Lazy
import ir.tapsell.mediation.clock.di.ClockComponent
import ir.tapsell.mediation.core.di.CoreComponent
import ir.tapsell.mediation.core.internal.TapsellInternals
import ir.tapsell.mediation.core.internal.cpuExecutor
import ir.tapsell.mediation.core.internal.init.TapsellComponentInitializer
import ir.tapsell.mediation.core.moshi.TapsellMoshi
import ir.tapsell.mediation.di.MediatorComponent
import ir.tapsell.mediation.internal.AdNetworkConfig
import ir.tapsell.mediation.internal.AdStateHolder
import ir.tapsell.mediation.internal.AdapterInitializationCommand
import ir.tapsell.mediation.internal.ComponentRegistry
import ir.tapsell.mediation.internal.CoreLifecycleHost
import ir.tapsell.mediation.internal.ProxyManager
import ir.tapsell.mediation.internal.ReportDataProvider
import ir.tapsell.mediation.internal.ScheduleConfigFetchAction
import ir.tapsell.mediation.internal.TapsellComponent
import ir.tapsell.mediation.internal.WaterfallManager
import ir.tapsell.mediation.internal.createInitializer
import ir.tapsell.mediation.network.model.WaterfallResponseAdapterFactory
import ir.tapsell.mediation.report.ReportSender
import ir.tapsell.mediation.sentry.di.SentryComponent
import ir.tapsell.mediation.tasks.ReportPosterTaskOptions

/**
 * Starts the mediator: registers its component, adds its data to the Sentry reports, starts the
 * adapters of the app's ad networks once the enabled networks are known, fetches them, and fetches
 * the default waterfalls after the config when none is cached.
 */
class MediatorInitializer : TapsellComponentInitializer() {
    internal lateinit var storage: Lazy<TapsellMoshi>
    internal lateinit var mediatorInitializer: Lazy<ProxyManager>
    internal lateinit var initializationTask: Lazy<ReportDataProvider>
    internal lateinit var adNetworkConfig: Lazy<AdNetworkConfig>
    internal lateinit var waterfall: Lazy<WaterfallManager>
    internal lateinit var courierDependency: Lazy<AdStateHolder>
    internal lateinit var reportPoster: Lazy<ReportSender>
    internal lateinit var mediatorLifecycle: Lazy<CoreLifecycleHost>

    override fun initialize(context: Context) {
        val core = TapsellInternals.requireComponent(CoreComponent::class.java)
        val sentry = TapsellInternals.requireComponent(SentryComponent::class.java)
        val clock = TapsellInternals.requireComponent(ClockComponent::class.java)
        val component = TapsellComponent(core, sentry, clock)
        component.inject(this)
        storage.get().enhance { add(WaterfallResponseAdapterFactory) }
        TapsellInternals.registerComponent(TapsellInternals.MEDIATOR, MediatorComponent::class.java, component)

        sentry.sentry().registerDataProvider(initializationTask.get())
        ComponentRegistry.descriptors.forEach { descriptor ->
            descriptor.createInitializer()?.let { cpuExecutor(AdapterInitializationCommand(component, it, context)) }
        }
        adNetworkConfig.get().fetch()
        core.coreLifecycle().waitForConfigFetchResult(ScheduleConfigFetchAction(waterfall.get()))
        if (reportPoster.get().reports.isNotEmpty()) core.taskScheduler().scheduleTask(ReportPosterTaskOptions)
        mediatorLifecycle.get().initializationState.complete()
    }
}
