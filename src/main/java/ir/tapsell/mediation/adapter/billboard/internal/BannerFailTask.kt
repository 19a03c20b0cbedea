/*
 * When invoked, tells the banner listener that no ad was found for the requested id.
 */
package ir.tapsell.mediation.adapter.billboard.internal

import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener

internal class BannerFailTask(
    private val listener: AdapterAdStateListener.Banner,
) : () -> Unit {
    override fun invoke() {
        listener.onAdFailed("Internal Error: No ad was found with the provided id.")
    }
}
