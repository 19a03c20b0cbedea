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

    /**
     * Requests count ads of one zone: each gets its own id, and the zone's networks are asked for
     * them together, one network after another; an id that a network fails goes on alone.
     */
    fun request(request: AdRequest, activity: Activity?, params: Map<String, Any?>?, listener: RequestResultListener, count: Int) {
        val infos = List(count) { RequestInfo(IdGenerator.generateId(), request, sessionId()) }
        if (infos.isEmpty()) return
        infos.forEach {
            listeners[it.id] = listener
            registry.requestInfos[it.id] = it
        }
        WaterfallRequestAction(waterfallManager, request.zoneId, infos.first().id, params.orEmpty(), object : WaterfallCallback {
            override fun onWaterfall(waterfall: Waterfall) = start(infos, waterfall, activity)
        })()
    }

    private fun start(infos: List<RequestInfo>, waterfall: Waterfall, activity: Activity?) {
        val ids = infos.map { it.id }.filter { !registry.waterfalls.containsKey(it) }
        if (ids.isEmpty()) return
        Tlog.trace(LogTag.T_MEDIATOR, LogTag.T_REQUEST, "Running the waterfall", "Ids" to ids, "Waterfall" to waterfall.id)
        ids.forEach { id ->
            registry.waterfalls[id] = ir.tapsell.mediation.internal.RequestWaterfall(
                waterfall.waterfall.map { ir.tapsell.mediation.internal.WaterfallEntry(it) },
            )
        }
        requestNext(ids, RequestContext(this, activity))
    }

    /**
     * Asks the next network of the requests' waterfall (the ids stand at the same network), or
     * publishes each failure when none is left.
     */
    internal fun requestNext(ids: List<String>, context: RequestContext) {
        val infos = ids.mapNotNull { registry.requestInfos[it] }
        val waterfalls = ids.mapNotNull { registry.waterfalls[it] }
        if (infos.size != ids.size || waterfalls.size != ids.size || waterfalls.any { it.filled }) return
        val info = infos.first()
        val entries = waterfalls.map { waterfall -> waterfall.entries.firstOrNull { it.state is IdleState } }
        val entry = entries.first()
        if (entry == null) {
            ids.forEachIndexed { i, id ->
                if (waterfalls[i].isFinished()) registry.resultRelay.accept(registry.createResult(id, infos[i], waterfalls[i]))
            }
            return
        }
        val status = adapterRegistry.statusOf(entry.config.name, info.adType)
        if (status !is AvailableAdapterStatus) {
            entries.forEach { it?.state = FailedFillResponse(status.toString(), millis(0L), emptyList()) }
            return requestNext(ids, context)
        }
        entries.forEach { it?.state = PendingState(now()) }
        val tracker = AdNetworkRequestTrackerImpl(ids, millis(entry.config.timeout), context, entry.config, OptionsProvider(info.request))
        try {
            status.adapter.requestNewAd(adapterRequest(info.request, ids, entry.config), context.activity, tracker)
        } catch (e: Exception) {
            ids.forEach { tracker.onFailure(it, e.message ?: e.toString(), emptyList()) }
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
