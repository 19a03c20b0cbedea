package ir.tapsell.mediation.internal

import ir.tapsell.mediation.LogTag
import ir.tapsell.mediation.ad.waterfall.Waterfall
import ir.tapsell.mediation.adnetwork.AdNetworkAdConfig
import ir.tapsell.mediation.core.gdpr.PrivacySettingsProvider
import ir.tapsell.mediation.core.getApiBaseUrl
import ir.tapsell.mediation.core.internal.CoreConfig
import ir.tapsell.mediation.core.internal.CoreLifecycle
import ir.tapsell.mediation.core.internal.TapsellException
import ir.tapsell.mediation.core.internal.TapsellStorage
import ir.tapsell.mediation.core.internal.cpuExecutor
import ir.tapsell.mediation.core.internal.ioExecutor
import ir.tapsell.mediation.core.internal.log.Tlog
import ir.tapsell.mediation.core.internal.task.TaskScheduler
import ir.tapsell.mediation.core.moshi.TapsellMoshi
import ir.tapsell.mediation.core.network.ServiceGenerator
import ir.tapsell.mediation.core.utils.common.LifecycleState
import ir.tapsell.mediation.network.model.AdNetworksConfigResponse
import ir.tapsell.mediation.network.model.RawAdNetworkAdConfig
import ir.tapsell.mediation.network.model.WaterfallRequest
import ir.tapsell.mediation.network.model.WaterfallResponse
import ir.tapsell.mediation.tasks.AdNetworksConfigRequestTaskOptions
import java.util.concurrent.ConcurrentHashMap
import ir.tapsell.mediation.adnetwork.config.AdNetworkConfig as NetworkConfig

/** Hears the waterfall of a request's zone. */
internal interface WaterfallCallback {
    fun onWaterfall(waterfall: Waterfall)
}

/**
 * Passes a debounced request on to its action. The zone's relay is removed first, so a later
 * request of the zone builds a new relay with its own callback.
 */
internal class RequestDebounceAction(
    private val manager: AdRequestManager,
    private val zoneId: String,
    private val callback: (Boolean) -> Unit,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        manager.relays.remove(zoneId)
        callback(value)
    }
}

/**
 * The mediator's calls to its server (MediatorApi), over the SDK's client.
 */
internal class ConfigRequestTask(
    private val contextHolder: LazyContextHolder,
    private val config: CoreConfig,
    private val moshi: TapsellMoshi,
    private val serviceGenerator: ServiceGenerator,
) {
    val api: MediatorApi by lazy { serviceGenerator.createService(getApiBaseUrl(config), MediatorApi::class.java, moshi) }

    /** The ad networks enabled for the app. */
    suspend fun fetch(): Result<AdNetworksConfigResponse> = runCatching {
        val response = api.getEnabledAdNetworks()
        if (!response.isSuccessful) throw TapsellException("Error fetching enabled ad networks: ${response.code()} - ${response.message()}")
        response.body() ?: throw TapsellException("Empty enabled ad networks response")
    }

    fun waterfallRequest(params: Map<String, Any?> = emptyMap()) =
        WaterfallRequest(contextHolder.lazyValue.value, PrivacySettingsProvider.sdkConsentStatus, params)
}

/**
 * The waterfall of each zone, kept in storage; requests of a zone with none wait for it.
 */
internal class WaterfallManager(
    val configFetcher: CoreLifecycle,
    val apiClient: ConfigRequestTask,
    val taskScheduler: TaskScheduler,
    val tapsellConfig: CoreConfig,
    storage: TapsellStorage,
) {
    val waterfalls: MutableMap<String, Waterfall> = storage.createStoredMap("tapsell_waterfalls", Waterfall::class.java)
    val lifecycleStates: MutableMap<String, LifecycleState> = ConcurrentHashMap()

    fun update(zoneId: String, waterfall: Waterfall) {
        waterfalls[zoneId] = waterfall
        lifecycleStates.getOrPut(zoneId) { LifecycleState() }.complete()
    }
}

internal fun WaterfallResponse.toWaterfall(zoneId: String) = Waterfall(
    waterfallId, zoneId, adType,
    waterfall.map { (it as RawAdNetworkAdConfig).let { raw -> AdNetworkAdConfig(raw.name, raw.zoneId, raw.timeout) } },
)

/**
 * Once the config is fetched, refreshes the zone's waterfall from the server.
 */
internal class WaterfallConfigFetchAction(
    private val manager: WaterfallManager,
    private val zoneId: String,
    private val requestId: String,
    private val params: Map<String, Any?>,
) : () -> Unit {
    override fun invoke() = ioExecutor {
        val response = runCatching {
            manager.apiClient.api.getZoneWaterfall(requestId, zoneId, manager.apiClient.waterfallRequest(params)).execute()
        }
        val waterfall = response.getOrNull()?.takeIf { it.isSuccessful }?.body()
        cpuExecutor {
            if (waterfall != null) {
                manager.update(zoneId, waterfall.toWaterfall(zoneId))
            } else {
                Tlog.warn(
                    LogTag.T_MEDIATOR, LogTag.T_WATERFALL, "Unable to fetch the zone's waterfall",
                    "zoneId" to zoneId, "Error" to (response.exceptionOrNull()?.message ?: response.getOrNull()?.code()),
                )
            }
        }
    }
}

/**
 * The ad networks enabled for the app (kept in storage); once known, adapters may start.
 */
internal class AdNetworkConfig(
    private val lifecycle: CoreLifecycleHost,
    private val taskScheduler: TaskScheduler,
    private val adapterRegistry: AdapterRegistry,
    storage: TapsellStorage,
) {
    private val stored = storage.createStoredList("tapsell_ad_network_configs", NetworkConfig::class.java)

    val adNetworkConfigs: List<NetworkConfig> get() = stored.toList()

    init {
        adapterRegistry.enabledAdNetworks = ArrayList()
        if (stored.isNotEmpty()) apply()
    }

    fun fetch() = taskScheduler.scheduleTask(AdNetworksConfigRequestTaskOptions)

    fun update(configs: List<NetworkConfig>) {
        stored.clear()
        configs.forEach { stored += it }
        apply()
    }

    private fun apply() {
        adapterRegistry.enabledAdNetworks = ArrayList(stored.map { it.name })
        lifecycle.adaptersInitReady.complete()
    }
}
