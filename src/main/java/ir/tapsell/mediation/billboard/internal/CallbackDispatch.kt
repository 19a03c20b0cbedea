/*
 * Binds any Callback to an ad like the typed dispatch classes, but dispatch runs on the invoking
 * thread instead of through cpuExecutor.
 */
package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.billboard.ad.Ad
import ir.tapsell.mediation.billboard.ad.callback.AdCallbacks
import ir.tapsell.mediation.billboard.ad.callback.Callback

internal class CallbackDispatch(
    private val callbacks: AdCallbacks,
    private val ad: Ad,
    private val callback: Callback
): () -> Unit {
    override fun invoke() {
        callbacks.dispatch(ad.id, callback)
    }
}
