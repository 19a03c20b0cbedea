package ir.tapsell.mediation.adnetwork

/**
 * What the mediator tells an adapter about how to show an ad, per ad type.
 */
sealed class AdOptions {
    object Banner : AdOptions()
    object Interstitial : AdOptions()
    data class Native(val videoOnly: Boolean) : AdOptions()
    object Rewarded : AdOptions()
    object PreRoll : AdOptions()
    object AppOpen : AdOptions()
}
