package ir.tapsell.mediation.ad.request

import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.adnetwork.AdOptions
import ir.tapsell.mediation.internal.tpslag

/**
 * If options is omitted, each construction builds a new AdOptions.Native(false); videoOnly
 * defaults to false.
 */
class `AdapterRequest$Native`(
    mediationRequestIds: List<String>,
    zoneId: String,
    val videoOnly: Boolean = false,
    val options: AdOptions.Native = AdOptions.Native(false)
) : tpslag(
    mediationRequestIds,
    AdType.NATIVE,
    zoneId
)
