package ir.tapsell.mediation.internal

import android.app.Activity
import ir.tapsell.mediation.ad.AdFillInfo
import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.ad.request.AdNetworkFillResponse
import ir.tapsell.mediation.ad.request.AdNetworkFillStatus
import ir.tapsell.mediation.ad.request.AdRequest
import ir.tapsell.mediation.ad.request.RequestHandler
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.AdNetworkAdConfig
import ir.tapsell.mediation.adnetwork.AdOptions
import ir.tapsell.mediation.core.internal.cpuExecutor
import ir.tapsell.mediation.core.utils.common.Time
import ir.tapsell.mediation.core.utils.common.millis
import ir.tapsell.mediation.core.utils.common.now
import ir.tapsell.mediation.core.utils.common.rx.PublishRelay
import java.util.concurrent.ConcurrentHashMap

/** Where one network's request stands in a waterfall. */
internal interface AdNetworkRequestState {
    fun message(): String? = null
    fun fillResponse(name: AdNetwork.Name): AdNetworkFillResponse
}

internal object IdleState : AdNetworkRequestState {
    override fun fillResponse(name: AdNetwork.Name) =
        AdNetworkFillResponse(name.name, AdNetworkFillStatus.NOT_REQUESTED, null, null)
}

internal class PendingState(val startTime: Time) : AdNetworkRequestState {
    override fun fillResponse(name: AdNetwork.Name) =
        AdNetworkFillResponse(name.name, AdNetworkFillStatus.FAILED, now() - startTime, "No answer yet")
}

internal class FilledState(val duration: Time, val subNetworksResponse: List<AdNetworkFillResponse>) : AdNetworkRequestState {
    override fun fillResponse(name: AdNetwork.Name) =
        AdNetworkFillResponse(name.name, AdNetworkFillStatus.FILLED, duration, null, subNetworksResponse)
}

internal class LateFillState(val duration: Time, val subNetworksResponse: List<AdNetworkFillResponse>) : AdNetworkRequestState {
    override fun fillResponse(name: AdNetwork.Name) =
        AdNetworkFillResponse(name.name, AdNetworkFillStatus.LATE_FILLED, duration, null, subNetworksResponse)
}

/** A network filled a request (late when the waterfall was already filled). */
internal data class AdNetworkFillEvent(
    val id: String,
    val zoneId: String,
    val adNetwork: AdNetwork.Name,
    val subNetwork: String?,
    val filled: Boolean,
    val subNetworksResponse: List<AdNetworkFillResponse>,
    val metadata: Map<String, String>,
)

/** One request of the app: its id (the ad id once filled), zone, type and session. */
internal data class RequestInfo(
    val id: String,
    val request: AdRequest,
    val sessionId: String,
    val metadata: Map<String, String> = emptyMap(),
) {
    val zoneId get() = request.zoneId
    val adType: AdType get() = request.type
}

/** How a request ended: filled (no error) or failed with the networks' answers. */
internal data class RequestResult(val request: RequestInfo, val error: String?)

/** One network of a request's waterfall. */
internal class WaterfallEntry(val config: AdNetworkAdConfig) {
    @Volatile
    var state: AdNetworkRequestState = IdleState
}

/** A request's waterfall, asked one network after another. */
internal class RequestWaterfall(val entries: List<WaterfallEntry>, val startTime: Time = now()) {
    @Volatile
    var filled = false

    fun entryFor(name: AdNetwork.Name) = entries.firstOrNull { it.config.name == name }

    fun isFinished() = entries.none { it.state is PendingState } && (filled || entries.none { it.state is IdleState })
}

/**
 * The requests in flight: their waterfalls and infos, and the relays that tell of fills and ends.
 */
internal class RequestRegistry(val adStateHolder: AdStateHolder) {
    val waterfalls: MutableMap<String, RequestWaterfall> = ConcurrentHashMap()
    val requestInfos: MutableMap<String, RequestInfo> = ConcurrentHashMap()
    val fillInfos = adStateHolder.fillInfos
    val fillRelay = PublishRelay<AdFillInfo>()
    val fillEventRelay = PublishRelay<AdNetworkFillEvent>()
    val resultRelay = PublishRelay<RequestResult>()
    @Volatile
    var fillTime: Time = millis(0L)

    fun createResult(id: String, info: RequestInfo, waterfall: RequestWaterfall): RequestResult {
        if (waterfall.filled) return RequestResult(info, null)
        val answers = waterfall.entries.joinToString { "${it.config.name}: ${it.state.message() ?: it.state.fillResponse(it.config.name).status}" }
        return RequestResult(info, if (waterfall.entries.isEmpty()) "No ad network in the waterfall of zone ${info.zoneId}" else "No fill ($answers)")
    }
}

/** What a tracker needs of its request: the handler that runs it and the activity it is for. */
internal class RequestContext(val responseHandler: RequestHandler, val activity: Activity?)

/** The show options of a request's ad type. */
internal class OptionsProvider(private val request: AdRequest) {
    fun buildOptions(): AdOptions = when (request) {
        is AdRequest.Banner -> AdOptions.Banner
        is AdRequest.Interstitial -> AdOptions.Interstitial
        is AdRequest.Native -> AdOptions.Native(false)
        is AdRequest.Rewarded -> AdOptions.Rewarded
        is AdRequest.PreRoll -> AdOptions.PreRoll
        is AdRequest.AppOpen -> AdOptions.AppOpen
    }
}

/**
 * Follows one network's answer; a failure or timeout moves the waterfall on to the next network.
 */
internal class AdNetworkRequestTrackerImpl(
    ids: List<String>,
    timeout: Time,
    val context: RequestContext,
    val network: AdNetworkAdConfig,
    val optionsProvider: OptionsProvider,
) : AdNetworkRequestTracker(ids, timeout) {
    override fun notifyFailure(id: String, error: String, info: List<AdNetworkFillResponse>) {
        cpuExecutor {
            val entry = context.responseHandler.registry.waterfalls[id]?.entryFor(network.name) ?: return@cpuExecutor
            val state = entry.state as? PendingState ?: return@cpuExecutor
            entry.state = FailedFillResponse(error, now() - state.startTime, info)
            context.responseHandler.requestNext(listOf(id), context)
        }
    }
}
