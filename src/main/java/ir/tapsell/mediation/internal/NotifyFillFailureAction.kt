/*
 * Reports a failed request result to its listener, passing the result's error as a string.
 */
package ir.tapsell.mediation.internal

import ir.tapsell.mediation.ad.request.RequestResultListener

internal class NotifyFillFailureAction(
    private val listener: RequestResultListener,
    private val result: RequestResult
) : () -> Unit {

    override fun invoke() {
        listener.onFailure(result.error.toString())
    }
}
