package ir.tapsell.mediation.ad.request

import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.internal.tpslr

/**
 * Fixed to BANNER; bannerSize is held here and not passed to the base.
 */
class `AdRequest$Banner`(zoneId: String, val bannerSize: BannerSize) :
    tpslr(
        AdType.BANNER,
        zoneId
    )
