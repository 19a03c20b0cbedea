/*
 * Binds the callbacks, ad and Impression event into a no-argument function; invoking it only
 * queues dispatch, keyed by the ad's id, onto cpuExecutor.
 */
package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.billboard.ad.Ad
import ir.tapsell.mediation.billboard.ad.callback.AdCallbacks
import ir.tapsell.mediation.billboard.ad.callback.Callback
import ir.tapsell.mediation.core.internal.cpuExecutor

internal class ImpressionCallbackDispatch(
    private val callbacks: AdCallbacks,
    private val ad: Ad,
    private val impression: Callback.Impression
): () -> Unit {
    override fun invoke() {
        cpuExecutor {
            callbacks.dispatch(ad.id, impression)
        }
    }
}
