/*
 * On a fill, removes the listener stored under the fill's id and, if there was one, reports
 * success to it on the UI executor.
 */
package ir.tapsell.mediation.internal

import ir.tapsell.mediation.ad.AdFillInfo
import ir.tapsell.mediation.ad.request.RequestHandler
import ir.tapsell.mediation.core.internal.uiExecutor

internal class FillInfoHandler(
        private val requestHandler: RequestHandler
) : (AdFillInfo) -> Unit {
    override fun invoke(fillInfo: AdFillInfo) {
        requestHandler.listeners.remove(fillInfo.id)?.let {
            uiExecutor(NotifyFillSuccessAction(it, fillInfo))
        }
    }
}
