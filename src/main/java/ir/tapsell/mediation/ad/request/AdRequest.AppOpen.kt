package ir.tapsell.mediation.ad.request

import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.internal.tpslr

/**
 * Pins the ad type to APP_OPEN, so callers choose only the zone id.
 */
class `AdRequest$AppOpen`(zoneId: String) :
    tpslr(
        AdType.APP_OPEN,
        zoneId
    )
