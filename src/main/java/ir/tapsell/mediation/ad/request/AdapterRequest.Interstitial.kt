package ir.tapsell.mediation.ad.request

import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.internal.tpslag

/**
 * Fixed to INTERSTITIAL; the ids and zone id go to the base unchanged.
 */
class `AdapterRequest$Interstitial`(
    mediationRequestIds: List<String>,
    zoneId: String,
) : tpslag(
    mediationRequestIds,
    AdType.INTERSTITIAL,
    zoneId
)
