/*
 * Reports the ad as closed with a completion state fixed at construction; ShowCompletionAction
 * builds it and hands it to cpuExecutor.
 */
package ir.tapsell.mediation.adapter.billboard.internal

import ir.tapsell.mediation.ad.show.AdShowCompletionState
import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener

internal class CloseAdAction(
    private val listener: AdapterAdStateListener.ClosableAdStateListener,
    private val state: AdShowCompletionState,
) : () -> Unit {
    override operator fun invoke() {
        listener.onAdClosed(
            state,
        )
    }
}
