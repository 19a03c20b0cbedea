package sockets

import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket

/** Connects sockets that bypass the VPN tunnel. */
object SocketProtector {
    /**
     * A new socket, handed to protect (VpnService.protect) before it connects to address within
     * timeoutMs; description names it in the error when protect refuses it.
     */
    fun connectProtected(protect: (Socket) -> Boolean, address: InetSocketAddress, timeoutMs: Int, description: String): Socket {
        val socket = Socket()
        try {
            if (!protect(socket)) throw IOException("Could not protect $description")
            socket.connect(address, timeoutMs)
            return socket
        } catch (e: Exception) {
            socket.close()
            throw e
        }
    }
}
