package ir.tapsell.mediation.internal

import ir.tapsell.mediation.LogTag
import ir.tapsell.mediation.ad.request.RequestHandler
import ir.tapsell.mediation.core.internal.CoreConfig
import ir.tapsell.mediation.core.internal.log.Tlog
import ir.tapsell.mediation.core.utils.common.millis
import ir.tapsell.mediation.core.utils.common.rx.PublishRelay
import ir.tapsell.mediation.core.utils.common.rx.justDo

internal class AdRequestManager(val requestHandler: RequestHandler, tapsellConfig: CoreConfig) {

    val config: CoreConfig = tapsellConfig

    /** An entry exists only while a request of that zone waits out its debounce time. */
    val relays = LinkedHashMap<String, PublishRelay<Boolean>>()

    fun request(zoneId: String, callback: (Boolean) -> Unit) {
        Tlog.trace(
            LogTag.T_MEDIATOR, LogTag.T_REQUEST,
            "Ad request was invoked.",
            "ZoneId" to zoneId,
        )
        // One debounced relay per zone, so bursts of requests for a zone collapse into one
        if (!relays.containsKey(zoneId)) {
            // Only the first call's callback is subscribed, so the callbacks passed by later calls
            // during the same burst are ignored.
            relays[zoneId] = PublishRelay()
            relays[zoneId]?.debounce(config.getTime("adRequestDebounceTime", millis(300L)))
                ?.justDo(null, RequestDebounceAction(this, zoneId, callback))
        }
        val relay = relays[zoneId]
        // Every call emits. With the default 300 ms window, only the last emission of a burst
        // reaches the action.
        relay?.accept(true)
    }
}
