package ir.tapsell.mediation.network.model

import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.config.AdNetworkConfig
import ir.tapsell.mediation.core.network.model.DeviceInfoModel

/**
 * A network of a zone's waterfall as the server gives it: the network, its own zone id and its
 * timeout (ms).
 */
sealed class RawAdNetworkAdConfig {
    abstract val name: AdNetwork.Name
    abstract val zoneId: String
    abstract val timeout: Long

    data class Banner(override val name: AdNetwork.Name, override val zoneId: String, override val timeout: Long) : RawAdNetworkAdConfig()
    data class Interstitial(override val name: AdNetwork.Name, override val zoneId: String, override val timeout: Long) : RawAdNetworkAdConfig()
    data class Native(override val name: AdNetwork.Name, override val zoneId: String, override val timeout: Long) : RawAdNetworkAdConfig()
    data class PreRoll(override val name: AdNetwork.Name, override val zoneId: String, override val timeout: Long) : RawAdNetworkAdConfig()
    data class Rewarded(override val name: AdNetwork.Name, override val zoneId: String, override val timeout: Long) : RawAdNetworkAdConfig()
}

/** The ad networks enabled for the app. */
data class AdNetworksConfigResponse(val adNetworks: List<AdNetworkConfig>)

/** The body of the waterfall requests. */
data class WaterfallRequest(
    val deviceInfo: DeviceInfoModel,
    val userConsent: Boolean?,
    val params: Map<String, Any?> = emptyMap(),
)
