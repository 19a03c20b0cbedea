package ir.tapsell.mediation.ad.request

import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.internal.tpslr

/**
 * Fixed to NATIVE, so only the zone id varies between requests.
 */
class `AdRequest$Native`(zoneId: String) :
    tpslr(
        AdType.NATIVE,
        zoneId
    )
