/*
 * On reward, hands a RewardedNotifier to cpuExecutor instead of calling the rewarded listener
 * directly.
 */
package ir.tapsell.mediation.adapter.billboard.internal

import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener
import ir.tapsell.mediation.core.internal.cpuExecutor

internal class RewardedAction(private val rewarded: AdapterAdStateListener.Rewarded): () -> Unit{
    override operator fun invoke() {
        cpuExecutor(
            RewardedNotifier(rewarded)
        )
    }
}
