package ir.tapsell.mediation.ad.request

import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.internal.tpslag

/**
 * Fixed to APP_OPEN; the ids and zone id go to the base unchanged.
 */
class `AdapterRequest$AppOpen`(
    mediationRequestIds: List<String>,
    zoneId: String,
) : tpslag(
    mediationRequestIds,
    AdType.APP_OPEN,
    zoneId
)
