/*
 * Tells the listener an ad was clicked; ClickEventAction hands it to cpuExecutor.
 */
package ir.tapsell.mediation.adapter.billboard.internal

import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener

internal class ClickNotifier(private val listener: AdapterAdStateListener): () -> Unit{
    override operator fun invoke() {
        listener.onAdClicked()
    }
}
