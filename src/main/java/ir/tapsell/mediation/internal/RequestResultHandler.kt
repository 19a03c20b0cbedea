/*
 * Takes a request result, removes the listener stored under the request's id and, if there was
 * one, reports a failure to it on the UI executor.
 */
package ir.tapsell.mediation.internal

import ir.tapsell.mediation.ad.request.RequestHandler
import ir.tapsell.mediation.core.internal.uiExecutor

internal class RequestResultHandler(
        private val requestHandler: RequestHandler
): (RequestResult) -> Unit {

    override fun invoke(requestResult: RequestResult) {
        requestHandler.listeners.remove(requestResult.request.id)?.let {
            uiExecutor(NotifyFillFailureAction(it, requestResult))
        }
    }
}
