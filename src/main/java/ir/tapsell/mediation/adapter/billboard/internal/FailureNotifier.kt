/*
 * Delivers a show failure message to the adapter listener; ShowFailureAction creates one for each
 * failure and passes it to cpuExecutor.
 */
package ir.tapsell.mediation.adapter.billboard.internal

import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener

internal class FailureNotifier(
    private val listener: AdapterAdStateListener,
    private val message: String
): () -> Unit{
    /**
     * The failure's message reaches the listener.
     */
    override operator fun invoke() {
        listener.onAdFailed(message)
    }
}
