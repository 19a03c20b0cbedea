/*
 * Pairs an ad id with the tag of the clicked element for click subscribers.
 */
package ir.tapsell.mediation.billboard.ad.state

internal data class ClickedAdInfo(
    val adId: String,
    val elementTag: String
)
