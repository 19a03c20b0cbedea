/*
 * Calls onRewarded on the listener; RewardedAction wraps it so the call goes through cpuExecutor.
 */
package ir.tapsell.mediation.adapter.billboard.internal

import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener

internal class RewardedNotifier(private val rewarded: AdapterAdStateListener.Rewarded): () -> Unit{
    override operator fun invoke() {
        rewarded.onRewarded()
    }
}
