/*
 * Filters string ad-id events and calls the stored callback only on an exact id match.
 */
package ir.tapsell.mediation.billboard.internal

internal class AdIdMatchListener(
    private val adId: String,
    private val callback: () -> Unit,
) : (String) -> Unit {
    override fun invoke(eventAdId: String) {
        if (eventAdId == adId) callback()
    }
}
