package ir.tapsell.mediation.internal

import android.content.Context
import dagger.internal.Provider
import ir.tapsell.mediation.ad.request.RequestHandler
import ir.tapsell.mediation.ad.views.ntv.NativeLayoutInflater
import ir.tapsell.mediation.adnetwork.adapter.MediationInfoAdapter
import ir.tapsell.mediation.clock.TapsellClock
import ir.tapsell.mediation.clock.di.ClockComponent
import ir.tapsell.mediation.core.di.CoreComponent
import ir.tapsell.mediation.core.internal.CoreConfig
import ir.tapsell.mediation.core.internal.CoreLifecycle
import ir.tapsell.mediation.core.internal.TapsellStorage
import ir.tapsell.mediation.core.internal.task.TaskScheduler
import ir.tapsell.mediation.core.moshi.TapsellMoshi
import ir.tapsell.mediation.core.network.ServiceGenerator
import ir.tapsell.mediation.core.utils.ApplicationInfoHelper
import ir.tapsell.mediation.flutter.MediatorFlutterBridge
import ir.tapsell.mediation.report.ReportSender
import ir.tapsell.mediation.sentry.Sentry
import ir.tapsell.mediation.sentry.di.SentryComponent

// The providers that TapsellComponent wires together; each names the object it gives.

internal object MediatorLifecycleModule : Provider<CoreLifecycleHost> {
    override fun get() = CoreLifecycleHost()
}

internal class AppConfigFactory(private val core: CoreComponent) : Provider<CoreLifecycle> {
    override fun get() = core.coreLifecycle()
}

internal class AdNetworkRegistry(private val core: CoreComponent) : Provider<TaskScheduler> {
    override fun get() = core.taskScheduler()
}

internal class RequestFactory(private val core: CoreComponent) : Provider<TapsellStorage> {
    override fun get() = core.tapsellStorage()
}

internal class AdapterRegistryModule(private val lifecycle: Provider<CoreLifecycleHost>) : Provider<AdapterRegistry> {
    override fun get() = AdapterRegistry(lifecycle.get())
}

internal class NetworkConfigFactory(private val core: CoreComponent) : Provider<CoreConfig> {
    override fun get() = core.tapsellConfig()
}

internal class LifecycleFactory(private val core: CoreComponent) : Provider<Context> {
    override fun get() = core.context()
}

internal class CourierFactory(private val lifecycle: LifecycleFactory) : Provider<LazyContextHolder> {
    override fun get() = LazyContextHolder(lifecycle.get())
}

internal class SendPipelineFactory(private val lifecycle: LifecycleFactory) : Provider<Context> {
    override fun get() = lifecycle.get()
}

internal class ApiFactory(private val core: CoreComponent) : Provider<ApplicationInfoHelper> {
    override fun get() = core.applicationInfoHelper()
}

internal class StorageFactory(private val core: CoreComponent) : Provider<TapsellMoshi> {
    override fun get() = core.tapsellMoshi()
}

internal class ConfigStore(private val core: CoreComponent) : Provider<ServiceGenerator> {
    override fun get() = core.serviceGenerator()
}

internal class AdNetworkConfigFactory(
    private val coreLifecycle: AppConfigFactory,
    private val lifecycle: Provider<CoreLifecycleHost>,
    private val scheduler: AdNetworkRegistry,
    private val adapters: Provider<AdapterRegistry>,
    private val config: NetworkConfigFactory,
    private val storage: RequestFactory,
) : Provider<AdNetworkConfig> {
    override fun get() = AdNetworkConfig(lifecycle.get(), scheduler.get(), adapters.get(), storage.get())
}

internal class ConfigRequestTaskFactory(
    private val contextHolder: CourierFactory,
    private val sendPipeline: SendPipelineFactory,
    private val api: ApiFactory,
    private val config: NetworkConfigFactory,
    private val moshi: StorageFactory,
    private val serviceGenerator: ConfigStore,
) : Provider<ConfigRequestTask> {
    override fun get() = ConfigRequestTask(contextHolder.get(), config.get(), moshi.get(), serviceGenerator.get())
}

internal class WaterfallManagerFactory(
    private val coreLifecycle: AppConfigFactory,
    private val apiClient: Provider<ConfigRequestTask>,
    private val scheduler: AdNetworkRegistry,
    private val lifecycle: Provider<CoreLifecycleHost>,
    private val config: NetworkConfigFactory,
    private val storage: RequestFactory,
) : Provider<WaterfallManager> {
    override fun get() = WaterfallManager(coreLifecycle.get(), apiClient.get(), scheduler.get(), config.get(), storage.get())
}

internal object AppInfoModule : Provider<AdStateHolder> {
    override fun get() = AdStateHolder()
}

internal class AppInfoHelperFactory(private val adStateHolder: Provider<AdStateHolder>) : Provider<RequestRegistry> {
    override fun get() = RequestRegistry(adStateHolder.get())
}

internal class ConsentStorageFactory(private val storage: RequestFactory) : Provider<UserConsentStorage> {
    override fun get() = UserConsentStorage(storage.get())
}

internal class UserConsentHandlerFactory(
    private val context: LifecycleFactory,
    private val storage: Provider<UserConsentStorage>,
    private val applicationInfoHelper: ApiFactory,
) : Provider<UserConsentHandler> {
    override fun get() = UserConsentHandler(context.get(), storage.get(), applicationInfoHelper.get())
}

internal class ConsentCourierFactory(
    private val handler: Provider<UserConsentHandler>,
    private val coreLifecycle: AppConfigFactory,
    private val lifecycle: Provider<CoreLifecycleHost>,
) : Provider<ConsentContext> {
    override fun get() = ConsentContext(handler.get(), coreLifecycle.get(), lifecycle.get())
}

internal class RequestCourierFactory(
    private val waterfallManager: Provider<WaterfallManager>,
    private val registry: Provider<RequestRegistry>,
    private val adapters: Provider<AdapterRegistry>,
    private val contextHolder: CourierFactory,
    private val consent: ConsentCourierFactory,
    private val config: NetworkConfigFactory,
) : Provider<RequestHandler> {
    override fun get() = RequestHandler(waterfallManager.get(), registry.get(), adapters.get())
}

internal class AdRequestManagerFactory(
    private val requestHandler: Provider<RequestHandler>,
    private val config: NetworkConfigFactory,
) : Provider<AdRequestManager> {
    override fun get() = AdRequestManager(requestHandler.get(), config.get())
}

internal class CourierDependencyFactory(private val registry: Provider<RequestRegistry>) : Provider<AdStateHolder> {
    override fun get() = registry.get().adStateHolder
}

internal class NotifierFactory(private val context: LifecycleFactory) : Provider<NativeLayoutInflater> {
    override fun get() = NativeLayoutInflater(context.get())
}

internal class ClockFactory(private val clockComponent: ClockComponent) : Provider<TapsellClock> {
    override fun get() = clockComponent.clock()
}

internal class ClockDependencyFactory(
    private val clock: ClockFactory,
    private val context: LifecycleFactory,
) : Provider<DeviceTimeInfoProvider> {
    override fun get() = DeviceTimeInfoProvider(clock.get(), context.get())
}

internal class ReportPosterFactory(
    private val scheduler: AdNetworkRegistry,
    private val apiClient: Provider<ConfigRequestTask>,
    private val config: NetworkConfigFactory,
    private val registry: Provider<RequestRegistry>,
    private val timeInfo: ClockDependencyFactory,
    private val moshi: StorageFactory,
    private val storage: RequestFactory,
) : Provider<ReportSender> {
    override fun get() = ReportSender(scheduler.get(), apiClient.get(), timeInfo.get(), storage.get())
}

internal class ShowCourierFactory(
    private val adStateHolder: Provider<AdStateHolder>,
    private val adapters: Provider<AdapterRegistry>,
    private val inflater: NotifierFactory,
    private val reportSender: Provider<ReportSender>,
) : Provider<ShowHandler> {
    override fun get() = ShowHandler(adStateHolder.get(), adapters.get(), inflater.get(), reportSender.get())
}

internal class ShowCourierProviderFactory(
    private val showHandler: Provider<ShowHandler>,
    private val config: NetworkConfigFactory,
) : Provider<ShowCourier> {
    override fun get() = ShowCourier(showHandler.get(), config.get())
}

internal object MediationInfoAdapterModule : Provider<MediationInfoAdapter> {
    override fun get() = MediationInfoAdapter()
}

internal class InitializationNotifierFactory(
    private val coreLifecycle: AppConfigFactory,
    private val lifecycle: Provider<CoreLifecycleHost>,
) : Provider<MediatorLifecycleHolder> {
    override fun get() = MediatorLifecycleHolder(coreLifecycle.get(), lifecycle.get())
}

internal class MediatorInitializerFactory(private val config: NetworkConfigFactory) : Provider<ProxyManager> {
    override fun get() = ProxyManager(config.get())
}

internal class SentryDependencyFactory(private val sentryComponent: SentryComponent) : Provider<Sentry> {
    override fun get() = sentryComponent.sentry()
}

internal class InitializationTaskFactory(
    private val sentry: SentryDependencyFactory,
    private val reportSender: Provider<ReportSender>,
    private val proxyManager: Provider<ProxyManager>,
) : Provider<ReportDataProvider> {
    override fun get() = ReportDataProvider(sentry.get(), reportSender.get(), proxyManager.get())
}

internal object BridgeModule : Provider<MediatorFlutterBridge> {
    override fun get() = MediatorFlutterBridge()
}

internal class FlutterCommunicatorFactory(
    private val bridge: Provider<MediatorFlutterBridge>,
    private val moshi: StorageFactory,
) : Provider<FlutterCommunicator> {
    override fun get() = FlutterCommunicator(bridge.get(), moshi.get())
}
