package tlspin

import java.io.IOException
import java.net.Socket

/** Keeps a socket out of the VPN before it connects. */
object SocketProtector {
    /**
     * Hands [socket] to [protector] (a VpnService's protect). A refusal throws, since the socket
     * would otherwise go into the tunnel; without a protector there is no tunnel to keep out of.
     */
    fun protect(socket: Socket, protector: ((Socket) -> Boolean)?, description: String) {
        if (protector != null && !protector(socket)) throw IOException("protect() refused the $description")
    }
}
