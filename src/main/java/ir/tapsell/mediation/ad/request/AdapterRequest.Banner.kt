package ir.tapsell.mediation.ad.request

import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.internal.tpslag

/**
 * Fixed to BANNER; bannerSize is held here and not passed to the base.
 */
class `AdapterRequest$Banner`(
    mediationRequestIds: List<String>,
    zoneId: String,
    val bannerSize: BannerSize
) : tpslag(
    mediationRequestIds,
    AdType.BANNER,
    zoneId
)
