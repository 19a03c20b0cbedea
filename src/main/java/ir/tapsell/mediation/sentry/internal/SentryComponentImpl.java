/*
 * Dagger component for the Sentry side, wired by hand in its constructor from a CoreComponent.
 * Services behind DoubleCheck are built on first get and then shared, so the SentryClient injected
 * into SentryLogPosterTask and SentryReportTask is one object, and the report data collector
 * handed to SentryReportTask is the one the Sentry instance was built with.
 */
package ir.tapsell.mediation.sentry.internal;

import ir.tapsell.mediation.core.di.CoreComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SingleCheck;
import ir.tapsell.mediation.sentry.Sentry;
import ir.tapsell.mediation.sentry.di.SentryComponent;
import ir.tapsell.mediation.sentry.tasks.SentryLogPosterTask;
import ir.tapsell.mediation.sentry.tasks.SentryReportTask;

public final class SentryComponentImpl implements SentryComponent {
    public final CoreComponent coreComponent;
    public final Provider sentryProvider;
    public final Provider sentryLogPosterProvider;
    public final Provider sentryReportProvider;
    public final Provider sentryStorageProvider;
    public final Provider httpClientProvider;
    public final Provider reportStorageProvider;
    public final CoreStorageFactory coreStorageFactory;
    public final CoreFactory coreFactory;
    public final CoreClockFactory coreClockFactory;
    public final CoreNetworkFactory coreNetworkFactory;
    public final CoreLogFactory coreLogFactory;
    public final PersistenceFactory persistenceFactory;
    public final DeviceFactory deviceFactory;
    public final SendFactory sendFactory;

    public SentryComponentImpl(CoreComponent coreComponent) {
        this.coreComponent = coreComponent;

        // ReportDataCollector
        this.reportStorageProvider = DoubleCheck.provider(ReportStorageModule.INSTANCE);

        // Sentry
        this.sentryProvider = DoubleCheck.provider(new SentryProviderFactory(reportStorageProvider));

        // Infrastructure factories
        this.coreStorageFactory = new CoreStorageFactory(coreComponent);
        this.coreFactory = new CoreFactory(coreComponent);
        this.coreClockFactory = new CoreClockFactory(coreComponent);
        this.coreNetworkFactory = new CoreNetworkFactory(coreComponent);
        this.coreLogFactory = new CoreLogFactory(coreComponent);
        this.persistenceFactory = new PersistenceFactory(coreClockFactory, coreLogFactory);
        this.deviceFactory = new DeviceFactory(coreComponent);
        this.sendFactory = new SendFactory(coreComponent);
        CoreHttpFactory coreHttpFactory = new CoreHttpFactory(coreComponent);

        // One cached HTTP client is shared by the SentryClient dependencies, the log poster
        // factory and the storage factory.
        this.httpClientProvider = DoubleCheck.provider(new HttpClientFactory(coreHttpFactory));

        // SentryClient dependencies
        SentryDependencies sentryDeps = new SentryDependencies(coreClockFactory, coreNetworkFactory, coreLogFactory, persistenceFactory, deviceFactory, sendFactory, httpClientProvider);
        // Supplies the SentryClient that both inject methods read, built from core storage, core
        // objects, the SentryDependencies bundle and the shared HTTP client.
        this.sentryLogPosterProvider = DoubleCheck.provider(new SentryLogPosterFactory(coreStorageFactory, coreFactory, sentryDeps, httpClientProvider));

        // SentryReporter
        this.sentryReportProvider = DoubleCheck.provider(SentryReportModule.INSTANCE);

        SentryConfigFactory sentryConfigFactory = new SentryConfigFactory(coreComponent);

        // SentryStorage
        this.sentryStorageProvider = SingleCheck.provider(new SentryStorageFactory(httpClientProvider, sentryConfigFactory));
    }

    // region getters
    @Override public Sentry sentry() { return (Sentry) sentryProvider.get(); }
    // endregion

    @Override public void inject(SentryLogPosterTask task) {
        task.reporter = (SentryReporter) sentryReportProvider.get();
        task.client = (SentryClient) sentryLogPosterProvider.get();
    }

    @Override public void inject(SentryReportTask task) {
        task.client = (SentryClient) sentryLogPosterProvider.get();
        task.dataCollector = (ReportDataCollector) reportStorageProvider.get();
        // Storage comes straight from the core component on each inject rather than from a
        // provider here; checkNotNullFromComponent throws NullPointerException if it is null.
        task.storage = Preconditions.checkNotNullFromComponent(coreComponent.tapsellStorage());
    }
}
