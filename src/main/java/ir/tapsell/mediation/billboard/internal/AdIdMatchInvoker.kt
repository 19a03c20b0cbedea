/*
 * Forwards an ad-id event to its callback only when the id equals its own.
 */
package ir.tapsell.mediation.billboard.internal

internal class AdIdMatchInvoker(
    private val adId: String,
    private val callback: () -> Unit
) : (String) -> Unit {
    override fun invoke(eventAdId: String) {
        if (eventAdId == adId) callback.invoke()
    }
}
