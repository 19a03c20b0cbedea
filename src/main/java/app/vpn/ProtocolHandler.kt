package app.vpn

import java.util.concurrent.ConcurrentHashMap

/**
 * The protocol that the user selected for each server (the VPN channel's selectProtocol), which
 * smartConnect uses when Dart names none. Without a selection the basic protocol, WireGuard.
 */
class ProtocolHandler {
    /** The selections by server host; "" holds the one made for every server. */
    private val selections = ConcurrentHashMap<String, ProtocolType>()

    /**
     * Selects type for host (for every server when host is null) and answers its vpn_type. The
     * code doesn't say what p is; it is not used.
     */
    fun selectProtocol(p: String?, type: ProtocolType, host: String?): String {
        selections[host.orEmpty()] = type
        return type.vpnType
    }

    /** The protocol selected for host, else the one selected for every server, else WireGuard. */
    fun protocolFor(host: String): ProtocolType = selections[host] ?: selections[""] ?: ProtocolType.WIREGUARD
}
