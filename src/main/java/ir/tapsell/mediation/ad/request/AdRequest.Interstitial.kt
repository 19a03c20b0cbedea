package ir.tapsell.mediation.ad.request

import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.internal.tpslr

/**
 * Fixed to INTERSTITIAL, so only the zone id varies between requests.
 */
class `AdRequest$Interstitial`(
    zoneId: String,
) :
    tpslr(
        AdType.INTERSTITIAL,
        zoneId
    )
