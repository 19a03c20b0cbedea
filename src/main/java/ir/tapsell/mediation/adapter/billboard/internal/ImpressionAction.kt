/*
 * Reacts to an impression by handing an ImpressionNotifier to cpuExecutor rather than calling the
 * listener directly; AdStateRegistrar registers it.
 */
package ir.tapsell.mediation.adapter.billboard.internal

import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener
import ir.tapsell.mediation.core.internal.cpuExecutor

internal class ImpressionAction(private val listener: AdapterAdStateListener): () -> Unit{
    override operator fun invoke() {
        cpuExecutor(
            ImpressionNotifier(listener)
        )
    }
}
