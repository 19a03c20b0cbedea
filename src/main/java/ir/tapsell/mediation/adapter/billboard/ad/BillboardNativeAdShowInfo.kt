package ir.tapsell.mediation.adapter.billboard.ad

/**
 * What Dart is told to draw a native ad: the mediator's id of the ad, and its parts taken from
 * the tagged elements of its first page.
 */
internal data class BillboardNativeAdShowInfo(
    val mediationAdId: String,
    val content: BillboardNativeAdContent,
)

internal data class BillboardNativeAdContent(
    val adId: String,
    val title: String?,
    val description: String?,
    val iconUrl: String?,
    val callToActionText: String?,
    val imageUrl: String?,
)
