/*
 * Wraps an already-created Socket so that writes through getOutputStream pass through a
 * FragmentingOutputStream, while the overridden accessors, setters, shutdown and close calls
 * forward to the wrapped socket. Socket methods not overridden here, such as connect and bind, run
 * on the wrapper's own base Socket, which is never connected. The wrapped socket must therefore
 * already be connected for the fragmenting stream to reach a peer.
 */
package app.fragment

import java.net.Socket

class FragmentingSocket(
    private val socket: Socket,
    private val config: FragmentConfig
) : Socket() {

    /**
     * Created once on the first getOutputStream call, so every caller shares one stream. The
     * ClientHello splitting therefore happens at most once per wrapper. The wrapped socket's
     * stream is fetched only at that point.
     */
    private val fragmentingOutput by lazy {
        FragmentingOutputStream(socket.getOutputStream(), config)
    }

    /**
     * Closes the wrapped socket. The wrapper's base Socket is never opened, so isClosed and the
     * other state queries report the wrapped one.
     */
    override fun close() = socket.close()
    override fun getChannel() = socket.channel
    override fun getInetAddress() = socket.inetAddress
    override fun getInputStream() = socket.getInputStream()
    override fun getKeepAlive() = socket.keepAlive
    override fun getLocalAddress() = socket.localAddress
    override fun getLocalPort() = socket.localPort
    override fun getLocalSocketAddress() = socket.localSocketAddress
    override fun getOOBInline() = socket.oobInline
    /**
     * The only getter that does not return the wrapped socket's value directly. Writes through the
     * wrapped socket's own stream would bypass the fragmenting.
     */
    override fun getOutputStream() = fragmentingOutput
    override fun getPort() = socket.port
    override fun getReceiveBufferSize() = socket.receiveBufferSize
    override fun getRemoteSocketAddress() = socket.remoteSocketAddress
    override fun getReuseAddress() = socket.reuseAddress
    override fun getSendBufferSize() = socket.sendBufferSize
    override fun getSoLinger() = socket.soLinger
    override fun getSoTimeout() = socket.soTimeout
    override fun getTcpNoDelay() = socket.tcpNoDelay
    override fun getTrafficClass() = socket.trafficClass
    override fun isBound() = socket.isBound
    override fun isClosed() = socket.isClosed
    override fun isConnected() = socket.isConnected
    override fun isInputShutdown() = socket.isInputShutdown
    override fun isOutputShutdown() = socket.isOutputShutdown
    override fun setKeepAlive(on: Boolean) { socket.keepAlive = on }
    override fun setOOBInline(on: Boolean) { socket.oobInline = on }
    override fun setReceiveBufferSize(size: Int) { socket.receiveBufferSize = size }
    override fun setReuseAddress(on: Boolean) { socket.reuseAddress = on }
    override fun setSendBufferSize(size: Int) { socket.sendBufferSize = size }
    override fun setSoLinger(on: Boolean, linger: Int) { socket.setSoLinger(on, linger) }
    override fun setSoTimeout(timeout: Int) { socket.soTimeout = timeout }
    override fun setTcpNoDelay(on: Boolean) { socket.tcpNoDelay = on }
    override fun setTrafficClass(tc: Int) { socket.trafficClass = tc }
    override fun shutdownInput() = socket.shutdownInput()
    override fun shutdownOutput() = socket.shutdownOutput()
    override fun toString() = "FragmentingSocketWrapper($socket)"
}
