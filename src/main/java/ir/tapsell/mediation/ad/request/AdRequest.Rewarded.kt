package ir.tapsell.mediation.ad.request

import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.internal.tpslr

/**
 * Fixed to REWARDED, so only the zone id varies between requests.
 */
class `AdRequest$Rewarded`(zoneId: String) :
    tpslr(
        AdType.REWARDED,
        zoneId
    )
