/*
 * Passes each show failure message on as a FailureNotifier run through cpuExecutor;
 * AdStateRegistrar registers one per ad for its show failures.
 */
package ir.tapsell.mediation.adapter.billboard.internal

import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener
import ir.tapsell.mediation.core.internal.cpuExecutor

internal class ShowFailureAction(private val listener: AdapterAdStateListener): (String) -> Unit{
    override operator fun invoke(message: String) {
        cpuExecutor(
            FailureNotifier(
                listener = listener,
                message = message,
            )
        )
    }
}
