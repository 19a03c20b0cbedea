/*
 * Reports a fill to its listener by calling onSuccess with only the fill's id.
 */
package ir.tapsell.mediation.internal

import ir.tapsell.mediation.ad.AdFillInfo
import ir.tapsell.mediation.ad.request.RequestResultListener

internal class NotifyFillSuccessAction(
    private val listener: RequestResultListener,
    private val info: AdFillInfo
) : () -> Unit {

    override fun invoke() {
        listener.onSuccess(info.id)
    }
}
