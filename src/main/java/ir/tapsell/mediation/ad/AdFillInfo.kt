package ir.tapsell.mediation.ad

import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.AdOptions
import ir.tapsell.mediation.core.utils.common.Time

/**
 * A filled request: its id (the ad id the app shows it by), which network filled it and how.
 */
data class AdFillInfo(
    val id: String,
    val zoneId: String,
    val sessionId: String,
    val type: AdType,
    val network: AdNetwork.Name,
    val subNetwork: String?,
    val duration: Time,
    val metadata: Map<String, String>,
    val options: AdOptions?,
)
