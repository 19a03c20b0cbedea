package ir.tapsell.mediation.adapter.legacy.internal

import android.app.Activity
import android.content.Context
import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.ad.request.AdNetworkRequestListener
import ir.tapsell.mediation.ad.show.AdShowCompletionState
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.adapter.AdNotFoundException
import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener
import ir.tapsell.mediation.core.internal.cpuExecutor
import ir.tapsell.mediation.core.internal.uiExecutor
import ir.tapsell.sdk.TapsellAdRequestListener
import ir.tapsell.sdk.TapsellAdService
import ir.tapsell.sdk.TapsellAdShowListener
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps the legacy SDK's full-screen ads of one type, by mediation request id, and shows each
 * once.
 */
internal class LegacyInterstitialLoader(private val type: AdType) {
    /** The legacy ad id of each filled request, by mediation request id. */
    val adIds: MutableMap<String, String> = ConcurrentHashMap()

    fun show(activity: Activity, id: String, listener: AdapterAdStateListener.ClosableAdStateListener) {
        val adId = adIds.remove(id)
            ?: return listener.onAdFailed(AdNotFoundException(AdNetwork.Name.Legacy, type, id).message.orEmpty())
        uiExecutor {
            TapsellAdService.showAd(activity, adId, object : TapsellAdShowListener() {
                override fun onOpened() = listener.onAdImpression()

                override fun onClosed(completed: Boolean) =
                    listener.onAdClosed(if (completed) AdShowCompletionState.COMPLETED else AdShowCompletionState.SKIPPED)

                override fun onError(message: String) = listener.onAdFailed(message)
            })
        }
    }
}

/**
 * Asks the legacy SDK for a full-screen ad of the zone for one mediation request id; the answer
 * reaches the request listener on the CPU executor, not inside the SDK's callback.
 */
internal class InterstitialLoadAction(
    private val context: Context,
    private val zoneId: String,
    private val adLoader: LegacyInterstitialLoader,
    private val listener: AdNetworkRequestListener,
    private val mediationRequestId: String,
) : () -> Unit {
    override fun invoke() {
        TapsellAdService.requestAd(context, zoneId, object : TapsellAdRequestListener() {
            override fun onAdAvailable(adId: String) = cpuExecutor {
                adLoader.adIds[mediationRequestId] = adId
                listener.onSuccess(mediationRequestId, listOf())
            }

            override fun onError(message: String) =
                cpuExecutor(NativeAdRequestFailureAction(listener, mediationRequestId, message))
        })
    }
}
