/*
 * Forwards ad request results to the MethodChannel result on the UI thread, where Flutter takes
 * replies. A failure passes the REQUEST_AD_FAILED code, that error's message followed by the given
 * message, and null, while a success passes the ad id. The result takes one reply: of a joint
 * request's ads, the first answer is sent.
 */
package ir.tapsell.mediation.internal

import ir.tapsell.mediation.ad.request.RequestResultListener
import ir.tapsell.mediation.core.internal.uiExecutor

import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.atomic.AtomicBoolean

internal class AdRequestCallback(
    private val result: MethodChannel.Result
) : RequestResultListener {
    private val answered = AtomicBoolean()

    override fun onFailure(message: String) {
        if (answered.getAndSet(true)) return
        uiExecutor {
            result.error(
                FlutterErrorType.REQUEST_AD_FAILED.code,
                FlutterErrorType.REQUEST_AD_FAILED.message + ": $message",
                null
            )
        }
    }

    override fun onSuccess(adId: String) {
        if (answered.getAndSet(true)) return
        uiExecutor { result.success(adId) }
    }
}
