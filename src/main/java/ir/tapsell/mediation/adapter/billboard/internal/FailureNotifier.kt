package ir.tapsell.mediation.adapter.billboard.internal

import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener
import ir.tapsell.mediation.billboard.ad.state.FailedAdInfo

internal class FailureNotifier(
    private val listener: AdapterAdStateListener,
    private val info: FailedAdInfo
): () -> Unit{
    /**
     * Only the message from the failure info reaches the listener.
     */
    override operator fun invoke() {
        listener.onAdFailed(info.message)
    }
}
