package ir.tapsell.mediation.billboard.ad.callback

import ir.tapsell.mediation.billboard.ad.Ad
import ir.tapsell.mediation.billboard.ad.draw.AbstractOnboardAdsHolder
import ir.tapsell.mediation.billboard.ad.state.AdStateNotifier
import ir.tapsell.mediation.billboard.internal.BillboardConfig
import ir.tapsell.mediation.billboard.internal.CallbackCallerOptions
import ir.tapsell.mediation.billboard.internal.ClickCallbackDispatch
import ir.tapsell.mediation.billboard.internal.CloseCallbackDispatch
import ir.tapsell.mediation.billboard.internal.FailureCallbackDispatch
import ir.tapsell.mediation.billboard.internal.ImpressionCallbackDispatch
import ir.tapsell.mediation.core.internal.TapsellStorage
import ir.tapsell.mediation.core.internal.task.TaskScheduler
import ir.tapsell.mediation.core.utils.common.Time
import ir.tapsell.mediation.core.utils.common.now

/**
 * An advertiser's URL, called when its event happens to the ad: the impression, a show failure,
 * the close, a click (on the element with [Click.elementTag], or on any) or an event of the ad's
 * own.
 */
abstract class Callback {
    abstract val url: String

    data class Impression(override val url: String) : Callback()
    data class Failure(override val url: String) : Callback()
    data class Closure(override val url: String) : Callback()
    data class Click(override val url: String, val elementTag: String? = null) : Callback()
    data class Custom(override val url: String, val name: String) : Callback()
}

/** How a callback's call went, for the report to the event server. */
internal data class UrlCallbackReport(
    val adId: String,
    val url: String,
    val successful: Boolean,
    val time: Time = now(),
)

/**
 * Ties an ad's callbacks to its events when it starts showing, and hands each callback that is due
 * to the caller task, which calls it (and retries) even after the app restarts.
 */
internal class AdCallbacks(
    val lifecycle: AdStateNotifier,
    val adsHolder: AbstractOnboardAdsHolder,
    private val taskScheduler: TaskScheduler,
    private val billboardConfig: BillboardConfig,
    storage: TapsellStorage,
) {
    data class PendingCall(val adId: String, val callback: Callback)

    val pendingCalls = storage.createStoredList("billboard-pending-callbacks", PendingCall::class.java)

    fun onShowInit(ad: Ad) {
        ad.callbacks.forEach { callback ->
            when (callback) {
                is Callback.Impression -> lifecycle.onImpression(ad.id, ImpressionCallbackDispatch(this, ad, callback))
                is Callback.Failure -> lifecycle.onShowFailure(ad.id) { FailureCallbackDispatch(this, ad, callback)() }
                is Callback.Closure -> lifecycle.onDismiss(ad.id, CloseCallbackDispatch(this, ad, callback))
                is Callback.Click -> lifecycle.onClick(ad.id) { tag ->
                    if (callback.elementTag == null || callback.elementTag == tag) ClickCallbackDispatch(this, ad, callback)()
                }
            }
        }
    }

    fun dispatch(adId: String, callback: Callback) {
        pendingCalls.add(PendingCall(adId, callback))
        taskScheduler.scheduleTask(CallbackCallerOptions(billboardConfig.getInteger("callbackRequestRetryCount", 3)))
    }
}
