package ir.tapsell.mediation.adapter.billboard.internal

import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener
import ir.tapsell.mediation.billboard.ad.state.ClickedAdInfo
import ir.tapsell.mediation.core.internal.cpuExecutor

internal class ClickEventAction(private val listener: AdapterAdStateListener): (ClickedAdInfo) -> Unit{
    /**
     * The click info is ignored; only the fact of a click reaches the listener, through
     * cpuExecutor.
     */
    override operator fun invoke(info: ClickedAdInfo) {
        cpuExecutor(
            ClickNotifier(listener)
        )
    }
}
