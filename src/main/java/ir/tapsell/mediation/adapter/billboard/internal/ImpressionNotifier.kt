/*
 * Calls the listener's impression callback; ImpressionAction wraps it so the call goes through
 * cpuExecutor.
 */
package ir.tapsell.mediation.adapter.billboard.internal

import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener

internal class ImpressionNotifier(private val listener: AdapterAdStateListener): () -> Unit{
    override operator fun invoke() {
        listener.onAdImpression()
    }
}
