/*
 * Adapts ImpressionTracker.checkImpression into a callback that takes an ad id.
 */
package ir.tapsell.mediation.billboard.internal

internal class ImpressionAdIdHandler(private val tracker: ImpressionTracker) : (String) -> Unit {

    override fun invoke(adId: String) {
        tracker.checkImpression(adId)
    }
}
