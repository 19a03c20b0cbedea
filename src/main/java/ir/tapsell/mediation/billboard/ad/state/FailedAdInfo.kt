/*
 * Pairs an ad id with the failure message passed to show-failure subscribers.
 */
package ir.tapsell.mediation.billboard.ad.state

internal data class FailedAdInfo(
    val adId: String,
    val message: String
)
