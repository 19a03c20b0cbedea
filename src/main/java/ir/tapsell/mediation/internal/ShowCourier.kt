/*
 * Collapses bursts of show calls for one ad id into a single onShow call. Each id gets a
 * PublishRelay debounced by adShowDebounceTime, which defaults to 300 ms.
 */
package ir.tapsell.mediation.internal

import ir.tapsell.mediation.core.internal.CoreConfig
import ir.tapsell.mediation.core.internal.log.Tlog
import ir.tapsell.mediation.core.utils.common.millis
import ir.tapsell.mediation.core.utils.common.rx.PublishRelay
import ir.tapsell.mediation.core.utils.common.rx.justDo
import ir.tapsell.mediation.LogTag

internal class ShowCourier(
    internal val showHandler: ShowHandler,
    internal val tapsellConfig: CoreConfig
) {

    /**
     * An entry exists only while a show is pending for that id.
     */
    private val relays: MutableMap<String, PublishRelay<Boolean>> = mutableMapOf()
    fun show(adId: String, onShow: (Boolean) -> Unit) {
        Tlog.trace(
            LogTag.T_MEDIATOR,
            LogTag.T_SHOW,
            "Ad show was invoked."
        )
        // One debounced relay per ad id; the show runs once repeated requests settle
        if (!relays.containsKey(adId)) {
            // Only the first call's onShow is subscribed, so the lambdas passed by later calls
            // during the same burst are ignored.
            relays[adId] = PublishRelay()
            relays[adId]
                ?.debounce(tapsellConfig.getTime("adShowDebounceTime", millis(300L)))
                ?.justDo {
                    // The relay is removed before onShow runs, so a later show for the same id
                    // builds a new relay.
                    relays.remove(adId)
                    onShow(it)
                }
        }
        relays[adId]?.accept(true)
    }
}
