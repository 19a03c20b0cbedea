package ir.tapsell.mediation.adnetwork.config

import ir.tapsell.mediation.adnetwork.AdNetwork

/**
 * An enabled ad network as the server gives it: its name, the key its adapter starts with and how
 * long (ms) its adapter may take to start.
 */
data class AdNetworkConfig(
    val name: AdNetwork.Name,
    val key: String,
    val timeout: Long,
)
