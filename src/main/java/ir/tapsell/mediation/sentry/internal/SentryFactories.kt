package ir.tapsell.mediation.sentry.internal

import dagger.internal.Provider
import ir.tapsell.mediation.clock.di.ClockComponent
import ir.tapsell.mediation.core.di.CoreComponent
import ir.tapsell.mediation.core.internal.CoreConfig
import ir.tapsell.mediation.core.internal.CoreLifecycle
import ir.tapsell.mediation.core.internal.TapsellInternals
import ir.tapsell.mediation.core.internal.TapsellStorage
import ir.tapsell.mediation.core.moshi.TapsellMoshi
import ir.tapsell.mediation.core.network.model.DeviceInfoModelProvider
import ir.tapsell.mediation.core.utils.common.Time
import ir.tapsell.mediation.core.utils.common.millis
import ir.tapsell.mediation.core.utils.common.now
import ir.tapsell.mediation.sentry.Sentry
import ir.tapsell.mediation.sentry.model.Header1Model
import ir.tapsell.mediation.sentry.model.Header2Model
import ir.tapsell.mediation.sentry.model.SentryEventModel
import okhttp3.OkHttpClient
import retrofit2.Retrofit

// The providers that SentryComponentImpl wires together.

internal object ReportStorageModule : Provider<ReportDataCollector> {
    override fun get() = ReportDataCollector()
}

internal class SentryProviderFactory(private val collector: Provider<ReportDataCollector>) : Provider<Sentry> {
    override fun get() = Sentry(collector.get())
}

internal object SentryReportModule : Provider<SentryReporter> {
    override fun get() = SentryReporter()
}

internal class CoreStorageFactory(private val core: CoreComponent) : Provider<TapsellStorage> {
    override fun get() = core.tapsellStorage()
}

internal class CoreFactory(private val core: CoreComponent) : Provider<CoreConfig> {
    override fun get() = core.tapsellConfig()
}

/** The time of events: the clock module's NTP time once it has one, else the device's. */
internal class CoreClockFactory(private val core: CoreComponent) : Provider<EventClock> {
    override fun get() = EventClock {
        TapsellInternals.getComponent(ClockComponent::class.java)?.clock()?.getCurrentNtpTimeMs()?.let(::millis) ?: now()
    }
}

internal fun interface EventClock {
    fun time(): Time
}

internal class CoreNetworkFactory(private val core: CoreComponent) : Provider<CoreConfig> {
    override fun get() = core.tapsellConfig()
}

internal class CoreLogFactory(private val core: CoreComponent) : Provider<TapsellMoshi> {
    override fun get() = core.tapsellMoshi()
}

internal class PersistenceFactory(
    private val clock: CoreClockFactory,
    private val log: CoreLogFactory,
) : Provider<SentryEnvelopeWriter> {
    override fun get() = SentryEnvelopeWriter(log.get())
}

internal class DeviceFactory(private val core: CoreComponent) : Provider<DeviceInfoModelProvider> {
    override fun get() = DeviceInfoModelProvider(core.context())
}

internal class SendFactory(private val core: CoreComponent) : Provider<CoreLifecycle> {
    override fun get() = core.coreLifecycle()
}

internal class CoreHttpFactory(private val core: CoreComponent) : Provider<OkHttpClient> {
    override fun get() = core.okhttpClient()
}

/** SentryApi over the SDK's client; its calls give the full URL, so the base URL is never used. */
internal class HttpClientFactory(private val client: CoreHttpFactory) : Provider<SentryApi> {
    override fun get(): SentryApi = Retrofit.Builder()
        .baseUrl("https://sentry.example/")
        .client(client.get())
        .build()
        .create(SentryApi::class.java)
}

internal class SentryConfigFactory(private val core: CoreComponent) : Provider<CoreConfig> {
    override fun get() = core.tapsellConfig()
}

/** The Sentry URL of the config, empty when reporting is off. */
internal class SentryStorageFactory(
    private val api: Provider<SentryApi>,
    private val config: SentryConfigFactory,
) : Provider<String> {
    override fun get() = config.get().getString("sentryUrl", "")
}

internal class SentryDependencies(
    val clock: Provider<EventClock>,
    val network: Provider<CoreConfig>,
    val log: Provider<TapsellMoshi>,
    val persistence: Provider<SentryEnvelopeWriter>,
    val device: Provider<DeviceInfoModelProvider>,
    val send: Provider<CoreLifecycle>,
    val httpClient: Provider<SentryApi>,
)

internal class SentryLogPosterFactory(
    private val storage: CoreStorageFactory,
    private val core: CoreFactory,
    private val dependencies: SentryDependencies,
    private val api: Provider<SentryApi>,
) : Provider<SentryClient> {
    override fun get() = SentryClient(dependencies, api.get())
}

/** Writes the three JSON lines of an envelope. */
internal class SentryEnvelopeWriter(private val moshi: TapsellMoshi) {
    fun write(header: Header1Model, itemHeader: Header2Model, event: SentryEventModel): String =
        listOf(
            moshi.toJson(Header1Model::class.java, header),
            moshi.toJson(Header2Model::class.java, itemHeader),
            moshi.toJson(SentryEventModel::class.java, event),
        ).joinToString("\n")
}
