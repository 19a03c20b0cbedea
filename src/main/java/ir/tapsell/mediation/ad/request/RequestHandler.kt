package ir.tapsell.mediation.ad.request

import android.app.Activity
import ir.tapsell.mediation.LogTag
import ir.tapsell.mediation.ad.waterfall.Waterfall
import ir.tapsell.mediation.adnetwork.AdNetworkAdConfig
import ir.tapsell.mediation.core.internal.TapsellInternals
import ir.tapsell.mediation.core.internal.log.Tlog
import ir.tapsell.mediation.core.utils.common.IdGenerator
import ir.tapsell.mediation.core.utils.common.millis
import ir.tapsell.mediation.core.utils.common.now
import ir.tapsell.mediation.core.utils.common.rx.justDo
import ir.tapsell.mediation.internal.AdNetworkRequestTrackerImpl
import ir.tapsell.mediation.internal.AdapterRegistry
import ir.tapsell.mediation.internal.AvailableAdapterStatus
import ir.tapsell.mediation.internal.FailedFillResponse
import ir.tapsell.mediation.internal.FillInfoHandler
import ir.tapsell.mediation.internal.IdleState
import ir.tapsell.mediation.internal.OptionsProvider
import ir.tapsell.mediation.internal.PendingState
import ir.tapsell.mediation.internal.RequestContext
import ir.tapsell.mediation.internal.RequestInfo
import ir.tapsell.mediation.internal.RequestRegistry
import ir.tapsell.mediation.internal.RequestResult
import ir.tapsell.mediation.internal.RequestResultHandler
import ir.tapsell.mediation.internal.WaterfallCallback
import ir.tapsell.mediation.internal.WaterfallManager
import ir.tapsell.mediation.internal.WaterfallRequestAction
import ir.tapsell.mediation.session.di.SessionComponent
import java.util.concurrent.ConcurrentHashMap

/**
 * Runs the app's ad requests: each request gets an id and its zone's waterfall, whose networks are
 * asked one after another until one fills it. The listener hears the filled ad's id, or the
 * failure once every network has failed.
 */
class RequestHandler internal constructor(
    private val waterfallManager: WaterfallManager,
    internal val registry: RequestRegistry,
    private val adapterRegistry: AdapterRegistry,
) {
    val listeners: MutableMap<String, RequestResultListener> = ConcurrentHashMap()

    init {
        registry.fillRelay.justDo(FillInfoHandler(this))
        registry.resultRelay.justDo(RequestResultHandler(this))
    }

    fun request(request: AdRequest, activity: Activity?, params: Map<String, Any?>?, listener: RequestResultListener, count: Int) {
        repeat(count) {
            val info = RequestInfo(IdGenerator.generateId(), request, sessionId())
            listeners[info.id] = listener
            registry.requestInfos[info.id] = info
            WaterfallRequestAction(waterfallManager, request.zoneId, info.id, params.orEmpty(), object : WaterfallCallback {
                override fun onWaterfall(waterfall: Waterfall) = start(info, waterfall, activity)
            })()
        }
    }

    private fun start(info: RequestInfo, waterfall: Waterfall, activity: Activity?) {
        if (registry.waterfalls.containsKey(info.id)) return
        Tlog.trace(LogTag.T_MEDIATOR, LogTag.T_REQUEST, "Running the waterfall", "Id" to info.id, "Waterfall" to waterfall.id)
        registry.waterfalls[info.id] = ir.tapsell.mediation.internal.RequestWaterfall(
            waterfall.waterfall.map { ir.tapsell.mediation.internal.WaterfallEntry(it) },
        )
        requestNext(info.id, RequestContext(this, activity))
    }

    /** Asks the next network of the request's waterfall, or publishes the failure when none is left. */
    internal fun requestNext(id: String, context: RequestContext) {
        val waterfall = registry.waterfalls[id] ?: return
        val info = registry.requestInfos[id] ?: return
        if (waterfall.filled) return
        val entry = waterfall.entries.firstOrNull { it.state is IdleState }
        if (entry == null) {
            if (waterfall.isFinished()) registry.resultRelay.accept(registry.createResult(id, info, waterfall))
            return
        }
        val status = adapterRegistry.statusOf(entry.config.name, info.adType)
        if (status !is AvailableAdapterStatus) {
            entry.state = FailedFillResponse(status.toString(), millis(0L), emptyList())
            return requestNext(id, context)
        }
        entry.state = PendingState(now())
        val tracker = AdNetworkRequestTrackerImpl(listOf(id), millis(entry.config.timeout), context, entry.config, OptionsProvider(info.request))
        try {
            status.adapter.requestNewAd(adapterRequest(info.request, listOf(id), entry.config), context.activity, tracker)
        } catch (e: Exception) {
            tracker.onFailure(id, e.message ?: e.toString(), emptyList())
        }
    }

    private fun adapterRequest(request: AdRequest, ids: List<String>, network: AdNetworkAdConfig): AdapterRequest =
        when (request) {
            is AdRequest.Banner -> AdapterRequest.Banner(ids, network.zoneId, request.bannerSize)
            is AdRequest.Interstitial -> AdapterRequest.Interstitial(ids, network.zoneId)
            is AdRequest.Native -> AdapterRequest.Native(ids, network.zoneId)
            is AdRequest.Rewarded -> AdapterRequest.Rewarded(ids, network.zoneId)
            is AdRequest.AppOpen -> AdapterRequest.AppOpen(ids, network.zoneId)
            is AdRequest.PreRoll.Default -> AdapterRequest.PreRoll.Default(ids, network.zoneId)
            is AdRequest.PreRoll.Ima -> AdapterRequest.PreRoll.Ima(
                ids, network.zoneId, request.container, request.companionContainer, request.videoPlayer, request.videoPath,
            )
        }

    private fun sessionId() =
        TapsellInternals.getComponent(SessionComponent::class.java)?.sessionProvider()?.sessionIdProvider?.sessionId.orEmpty()
}
