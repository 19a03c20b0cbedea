/*
 * Drops one ad's entries from ElementStateRegistry: its pause, appear, click, resume, destroy,
 * failure and dismiss relays.
 */
package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.billboard.ad.element.ElementStateRegistry

internal class ElementStateRemover(
    private val elementStateRegistry: ElementStateRegistry
) : (String) -> Unit {
    /**
     * Each remove is keyed by adId alone, so entries belonging to other ads are left untouched.
     */
    override fun invoke(adId: String) {
        elementStateRegistry.pauseRelays.remove(adId)
        elementStateRegistry.appearRelays.remove(adId)
        elementStateRegistry.clickRelays.remove(adId)
        elementStateRegistry.resumeRelays.remove(adId)
        elementStateRegistry.destroyRelays.remove(adId)
        elementStateRegistry.failureRelays.remove(adId)
        elementStateRegistry.dismissRelays.remove(adId)
    }
}
