package ir.tapsell.mediation.adnetwork


object AdNetwork {
    /** The ad networks the mediator knows, by the names the server uses. */
    enum class Name { Tapsell, Legacy }
}

/**
 * One entry of a zone's waterfall: the network to ask, its zone id and how long (ms) to wait.
 */
data class AdNetworkAdConfig(
    val name: AdNetwork.Name,
    val zoneId: String,
    val timeout: Long,
)
