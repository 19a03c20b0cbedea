/*
 * Hand-wired Dagger component that builds the mediation object graph once, in its constructor, and
 * then serves it. Most services sit behind DoubleCheck providers, so each one is created on its
 * first get and the same instance is returned after that; the plain factories built from
 * CoreComponent are passed along without that caching. The getters hand out these shared
 * instances, and the inject methods fill task and MediatorInitializer fields from the same
 * providers, so a task and a getter see one ConfigRequestTask, one AdNetworkConfig and one report
 * sender.
 */
package ir.tapsell.mediation.internal;

import ir.tapsell.mediation.MediatorInitializer;
import ir.tapsell.mediation.adnetwork.adapter.MediationInfoAdapter;
import ir.tapsell.mediation.clock.di.ClockComponent;
import ir.tapsell.mediation.core.di.CoreComponent;
import ir.tapsell.mediation.di.MediatorComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import ir.tapsell.mediation.flutter.MediatorFlutterBridge;
import ir.tapsell.mediation.report.ReportSender;
import ir.tapsell.mediation.sentry.di.SentryComponent;
import ir.tapsell.mediation.tasks.AdNetworksConfigRequestTask;
import ir.tapsell.mediation.tasks.ReportPosterTask;

public final class TapsellComponent implements MediatorComponent {
    public final Provider mediatorLifecycleProvider;
    public final Provider adapterProvider;
    public final Provider adNetworkConfigProvider;
    public final Provider configRequestTaskProvider;
    public final Provider waterfallProvider;
    public final Provider appInfoProvider;
    public final Provider userConsentProvider;
    public final Provider requestCourierProvider;
    public final Provider showCourierProvider;
    public final Provider reportPosterProvider;
    public final Provider mediationInfoAdapterProvider;
    public final Provider initializationNotifierProvider;
    public final Provider mediatorInitializerProvider;
    public final Provider initializationTaskProvider;
    public final Provider bridgeProvider;
    public final Provider flutterCommunicatorProvider;
    public final Provider courierDependencyProvider;

    /**
     * Kept because userConsentCourier reads the core lifecycle from it on each call; the sentry
     * and clock components are used only during construction and are not stored.
     */
    public final CoreComponent coreComponent;
    public final AppConfigFactory appConfigFactory;
    public final AdNetworkRegistry adNetworkRegistry;
    public final NetworkConfigFactory networkConfigFactory;
    public final ApiFactory apiFactory;
    public final LifecycleFactory lifecycleFactory;
    public final CourierFactory courierFactory;
    public final StorageFactory storageFactory;
    public final NotifierFactory notifierFactory;
    public final RequestFactory requestFactory;

    /**
     * Each provider must be assigned before any later factory receives it, so moving a line above
     * the provider it uses would leave that factory without its dependency.
     */
    public TapsellComponent(CoreComponent coreComponent, SentryComponent sentryComponent, ClockComponent clockComponent) {
        this.coreComponent = coreComponent;

        // Built first because the adapter registry, ad network config, waterfall and
        // initialization notifier factories all take this provider.
        this.mediatorLifecycleProvider = DoubleCheck.provider(MediatorLifecycleModule.INSTANCE);

        // Infrastructure factories
        this.appConfigFactory = new AppConfigFactory(coreComponent);
        // The registry feeds the ad network config, waterfall and report poster factories.
        this.adNetworkRegistry = new AdNetworkRegistry(coreComponent);
        this.requestFactory = new RequestFactory(coreComponent);

        // AdapterRegistry
        this.adapterProvider = DoubleCheck.provider(new AdapterRegistryModule(mediatorLifecycleProvider));

        this.networkConfigFactory = new NetworkConfigFactory(coreComponent);
        this.lifecycleFactory = new LifecycleFactory(coreComponent);
        this.courierFactory = new CourierFactory(lifecycleFactory);
        SendPipelineFactory sendPipelineFactory = new SendPipelineFactory(lifecycleFactory);
        this.apiFactory = new ApiFactory(coreComponent);
        this.storageFactory = new StorageFactory(coreComponent);
        ConfigStore configStore = new ConfigStore(coreComponent);

        this.adNetworkConfigProvider = DoubleCheck.provider(new AdNetworkConfigFactory(appConfigFactory, mediatorLifecycleProvider, adNetworkRegistry, adapterProvider, networkConfigFactory, requestFactory));
        // Shared: this same ConfigRequestTask goes to the waterfall manager, the report poster
        // and, through inject, to AdNetworksConfigRequestTask.
        this.configRequestTaskProvider = DoubleCheck.provider(new ConfigRequestTaskFactory(courierFactory, sendPipelineFactory, apiFactory, networkConfigFactory, storageFactory, configStore));
        this.waterfallProvider = DoubleCheck.provider(new WaterfallManagerFactory(appConfigFactory, configRequestTaskProvider, adNetworkRegistry, mediatorLifecycleProvider, networkConfigFactory, requestFactory));

        // AppInfoHelper
        this.appInfoProvider = DoubleCheck.provider(new AppInfoHelperFactory(DoubleCheck.provider(AppInfoModule.INSTANCE)));

        // UserConsentHandler
        Provider consentStorageProvider = DoubleCheck.provider(new ConsentStorageFactory(requestFactory));
        // The handler is cached, but userConsentCourier wraps it in a new ConsentContext on every
        // call.
        this.userConsentProvider = DoubleCheck.provider(new UserConsentHandlerFactory(lifecycleFactory, consentStorageProvider, apiFactory));

        // Courier chain
        ConsentCourierFactory consentCourierFactory = new ConsentCourierFactory(userConsentProvider, appConfigFactory, mediatorLifecycleProvider);
        // Request path: this cached handler combines waterfall, app info, adapters and a consent
        // courier; the AdRequestManager on the next line wraps it and is what requestCourier
        // returns.
        Provider requestHandlerProvider = DoubleCheck.provider(new RequestCourierFactory(waterfallProvider, appInfoProvider, adapterProvider, courierFactory, consentCourierFactory, networkConfigFactory));
        this.requestCourierProvider = DoubleCheck.provider(new AdRequestManagerFactory(requestHandlerProvider, networkConfigFactory));
        // Built here so the show courier and MediatorInitializer receive the same instance.
        this.courierDependencyProvider = DoubleCheck.provider(new CourierDependencyFactory(appInfoProvider));

        // Notifier and clock dependencies
        this.notifierFactory = new NotifierFactory(lifecycleFactory);
        // The clock component is reached only through this factory, which feeds the report
        // poster's clock dependency.
        ClockFactory clockFactory = new ClockFactory(clockComponent);
        ClockDependencyFactory clockDependencyFactory = new ClockDependencyFactory(clockFactory, lifecycleFactory);

        // ReportPoster
        this.reportPosterProvider = DoubleCheck.provider(new ReportPosterFactory(adNetworkRegistry, configRequestTaskProvider, networkConfigFactory, appInfoProvider, clockDependencyFactory, storageFactory, requestFactory));

        // ShowCourierProvider
        Provider showCourierProvider2 = DoubleCheck.provider(new ShowCourierFactory(this.courierDependencyProvider, adapterProvider, notifierFactory, reportPosterProvider));
        // As with requests, the show path has an inner cached courier and an outer cached wrapper;
        // showCourier returns the outer one.
        this.showCourierProvider = DoubleCheck.provider(new ShowCourierProviderFactory(showCourierProvider2, networkConfigFactory));

        // MediationInfoAdapter
        this.mediationInfoAdapterProvider = DoubleCheck.provider(MediationInfoAdapterModule.INSTANCE);

        // InitializationNotifier
        this.initializationNotifierProvider = DoubleCheck.provider(new InitializationNotifierFactory(appConfigFactory, mediatorLifecycleProvider));

        // MediatorInitializer
        this.mediatorInitializerProvider = DoubleCheck.provider(new MediatorInitializerFactory(networkConfigFactory));

        // InitializationTask
        SentryDependencyFactory sentryDependencyFactory = new SentryDependencyFactory(sentryComponent);
        // Initialization uses the same report poster as the show courier and ReportPosterTask.
        this.initializationTaskProvider = DoubleCheck.provider(new InitializationTaskFactory(sentryDependencyFactory, reportPosterProvider, mediatorInitializerProvider));

        // MediatorFlutterBridge
        this.bridgeProvider = DoubleCheck.provider(BridgeModule.INSTANCE);

        // FlutterMethodChannelCommunicator
        this.flutterCommunicatorProvider = DoubleCheck.provider(new FlutterCommunicatorFactory(bridgeProvider, storageFactory));
    }

    // region MediatorComponent overrides
    @Override
    public AdNetworkConfig adNetworkConfigProvider() { return (AdNetworkConfig) adNetworkConfigProvider.get(); }

    /**
     * Each getter casts its provider's result, so a provider yielding the wrong type fails with
     * ClassCastException at runtime rather than at compile time.
     */
    @Override
    public AdapterRegistry adapterProvider() { return (AdapterRegistry) adapterProvider.get(); }

    @Override
    public MediatorFlutterBridge bridge() { return (MediatorFlutterBridge) bridgeProvider.get(); }

    @Override
    public FlutterCommunicator flutterCommunicator() { return (FlutterCommunicator) flutterCommunicatorProvider.get(); }

    @Override
    public CoreLifecycleHost mediatorLifecycle() { return (CoreLifecycleHost) mediatorLifecycleProvider.get(); }

    @Override
    public AdRequestManager requestCourier() { return (AdRequestManager) requestCourierProvider.get(); }

    @Override
    public ShowCourier showCourier() { return (ShowCourier) showCourierProvider.get(); }

    @Override
    public MediatorLifecycleHolder initializationNotifier() { return (MediatorLifecycleHolder) initializationNotifierProvider.get(); }

    @Override
    public WaterfallManager waterfallProvider() { return (WaterfallManager) waterfallProvider.get(); }

    @Override
    public ConsentContext userConsentCourier() {
        // Unlike the other getters this builds a fresh ConsentContext on every call;
        // checkNotNullFromComponent throws NullPointerException if coreComponent returns a null
        // core lifecycle.
        return new ConsentContext(
            (UserConsentHandler) userConsentProvider.get(),
            Preconditions.checkNotNullFromComponent(coreComponent.coreLifecycle()),
            (CoreLifecycleHost) mediatorLifecycleProvider.get()
        );
    }

    @Override
    public MediationInfoAdapter mediationInfoAdapter() { return (MediationInfoAdapter) mediationInfoAdapterProvider.get(); }
    // endregion

    @Override
    public void inject(AdNetworksConfigRequestTask task) {
        // Both fields receive the cached instances, so every injected task shares the config
        // request task and ad network config with the rest of the graph.
        task.configRequestTask = (ConfigRequestTask) configRequestTaskProvider.get();
        task.adNetworkConfig = (AdNetworkConfig) adNetworkConfigProvider.get();
    }

    @Override
    public void inject(ReportPosterTask task) {
        // This ReportSender is the same object the show courier and initialization task use.
        task.reportSender = (ReportSender) reportPosterProvider.get();
    }

    @Override
    public void inject(MediatorInitializer initializer) {
        // Nothing is built until the initializer calls get. For providers already wrapped in
        // DoubleCheck, DoubleCheck.lazy returns that cached provider itself, so get yields the
        // shared instance; storageFactory is not cached here, so its Lazy keeps the first value
        // for this initializer only.
        initializer.storage = DoubleCheck.lazy(storageFactory);
        initializer.mediatorInitializer = DoubleCheck.lazy(mediatorInitializerProvider);
        initializer.initializationTask = DoubleCheck.lazy(initializationTaskProvider);
        initializer.adNetworkConfig = DoubleCheck.lazy(adNetworkConfigProvider);
        initializer.waterfall = DoubleCheck.lazy(waterfallProvider);
        initializer.courierDependency = DoubleCheck.lazy(courierDependencyProvider);
        initializer.reportPoster = DoubleCheck.lazy(reportPosterProvider);
        initializer.mediatorLifecycle = DoubleCheck.lazy(mediatorLifecycleProvider);
    }
}
