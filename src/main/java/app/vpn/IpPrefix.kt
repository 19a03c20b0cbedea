package app.vpn

import java.net.InetAddress

data class IpPrefix(
    val address: InetAddress,
    val length: Int
) {
    /**
     * Prints Prefix(...) instead of the default IpPrefix(...) data-class text.
     */
    override fun toString(): String = "Prefix(address=$address, length=$length)"
}
