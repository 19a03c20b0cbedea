/*
 * Forwards ad request results to q_2 on cpuExecutor. A failure passes the REQUEST_AD_FAILED code,
 * that error's message followed by the given message, and null, while a success passes the ad id.
 */
package ir.tapsell.mediation.internal

import ir.tapsell.mediation.ad.request.RequestResultListener
import ir.tapsell.mediation.core.internal.cpuExecutor

import k8.q_2

internal class AdRequestCallback(
    private val result: q_2
) : RequestResultListener {
    override fun onFailure(message: String) {
        cpuExecutor {
            result.c(
                FlutterErrorType.REQUEST_AD_FAILED.code,
                FlutterErrorType.REQUEST_AD_FAILED.message + ": $message",
                null
            )
        }
    }

    override fun onSuccess(adId: String) {
        cpuExecutor { result.b(adId) }
    }
}
