package app.vpn

/**
 * The VPN protocols that GarteNixService connects, each by its `vpn_type`. [regions] are the
 * regions a protocol is meant for ("*": every region), by which MultiKeyComparator ranks
 * protocols; the code names no region, so each protocol serves every one.
 */
enum class ProtocolType(val vpnType: String, val regions: List<String> = listOf("*")) {
    WIREGUARD("wireguard"),
    SSH("ssh"),
    VLESS("vless"),
    OPENCONNECT("openconnect");

    companion object {
        /** The protocol that GarteNixService connects as vpnType, or null. */
        fun forVpnType(vpnType: String?): ProtocolType? = entries.firstOrNull { it.vpnType == vpnType }
    }
}
