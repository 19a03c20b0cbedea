package ir.tapsell.mediation.adapter.billboard.internal

import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener
import ir.tapsell.mediation.core.internal.cpuExecutor

internal class ClickEventAction(private val listener: AdapterAdStateListener): (String) -> Unit{
    /**
     * The clicked element's tag is ignored; only the fact of a click reaches the listener, through
     * cpuExecutor.
     */
    override operator fun invoke(elementTag: String) {
        cpuExecutor(
            ClickNotifier(listener)
        )
    }
}
