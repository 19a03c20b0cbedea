/*
 * Forwards ad request results to the MethodChannel result on cpuExecutor. A failure passes the REQUEST_AD_FAILED code,
 * that error's message followed by the given message, and null, while a success passes the ad id.
 */
package ir.tapsell.mediation.internal

import ir.tapsell.mediation.ad.request.RequestResultListener
import ir.tapsell.mediation.core.internal.cpuExecutor

import io.flutter.plugin.common.MethodChannel

internal class AdRequestCallback(
    private val result: MethodChannel.Result
) : RequestResultListener {
    override fun onFailure(message: String) {
        cpuExecutor {
            result.error(
                FlutterErrorType.REQUEST_AD_FAILED.code,
                FlutterErrorType.REQUEST_AD_FAILED.message + ": $message",
                null
            )
        }
    }

    override fun onSuccess(adId: String) {
        cpuExecutor { result.success(adId) }
    }
}
