/*
 * Invokes the RetryCallback for events carrying the matching ad id and ignores all others.
 */
package ir.tapsell.mediation.billboard.internal

internal class RetryMatchInvoker(
    private val adId: String,
    private val container: RetryCallback
) : (String) -> Unit {
    override fun invoke(eventAdId: String) {
        if (eventAdId == adId) container()
    }
}
