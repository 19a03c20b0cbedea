/*
 * An abstract WrapperSocket base for transports that never bind a real socket. Each standard
 * option setter stores its value in a volatile field, and the matching getter returns it, so
 * callers can tune options without errors. Address and port getters return fixed placeholders, and
 * isBound is always false. Urgent data and half-close throw SocketException. Subclasses provide
 * the streams and close handling, and the shutdown flags follow isClosed.
 */
package com.gartenix.android.ssh

import java.net.InetAddress
import java.net.SocketAddress
import java.net.SocketException
import java.nio.channels.SocketChannel

/**
 * Minimal [WrapperSocket] baseline for non-TCP SSH transports.
 *
 * Nothing is ever bound or connected, so the socket option accessors and
 * mutators simply remember the value they are given and return it later,
 * instead of throwing.
 */
internal abstract class StoredOptionsSocket : WrapperSocket() {

    /**
     * Each option field is volatile, so a value set on one thread is seen by reads on another.
     */
    @Volatile
    private var keepAliveValue = false

    @Volatile
    private var oobInlineValue = false

    @Volatile
    private var reuseAddressValue = false

    @Volatile
    private var soTimeoutValue = 0

    @Volatile
    private var tcpNoDelayValue = false

    @Volatile
    private var trafficClassValue = 0

    /**
     * -1 means linger is off, the same value setSoLinger stores when it is disabled.
     */
    @Volatile
    private var soLingerValue = -1

    /**
     * Both buffer sizes start at PIPE_BUFFER_BYTES (65536) until a setter replaces them.
     */
    @Volatile
    private var sendBufferValue = PIPE_BUFFER_BYTES

    @Volatile
    private var receiveBufferValue = PIPE_BUFFER_BYTES

    override fun getKeepAlive(): Boolean = keepAliveValue

    override fun setKeepAlive(keepAlive: Boolean) {
        keepAliveValue = keepAlive
    }

    override fun getOOBInline(): Boolean = oobInlineValue

    override fun setOOBInline(oobInlineEnabled: Boolean) {
        oobInlineValue = oobInlineEnabled
    }

    override fun getReuseAddress(): Boolean = reuseAddressValue

    override fun setReuseAddress(reuseAddressEnabled: Boolean) {
        reuseAddressValue = reuseAddressEnabled
    }

    override fun getSoTimeout(): Int = soTimeoutValue

    override fun setSoTimeout(timeoutMillis: Int) {
        // Zero is accepted, while a negative value makes require throw IllegalArgumentException.
        require(timeoutMillis >= 0) { "timeout < 0" }
        soTimeoutValue = timeoutMillis
    }

    override fun getTcpNoDelay(): Boolean = tcpNoDelayValue

    override fun setTcpNoDelay(onOrOff: Boolean) {
        tcpNoDelayValue = onOrOff
    }

    override fun getTrafficClass(): Int = trafficClassValue

    override fun setTrafficClass(trafficClass: Int) {
        trafficClassValue = trafficClass
    }

    override fun getSoLinger(): Int = soLingerValue

    override fun setSoLinger(onOrOff: Boolean, linger: Int) {
        // For example, setSoLinger(true, -5) stores 0, and setSoLinger(false, 30) stores -1 and
        // drops the 30.
        soLingerValue = if (onOrOff) linger.coerceAtLeast(0) else -1
    }

    override fun getSendBufferSize(): Int = sendBufferValue

    override fun setSendBufferSize(size: Int) {
        // require(size > 0) throws IllegalArgumentException for zero as well as for negatives.
        require(size > 0) { "negative send size" }
        sendBufferValue = size
    }

    override fun getReceiveBufferSize(): Int = receiveBufferValue

    override fun setReceiveBufferSize(size: Int) {
        require(size > 0) { "invalid receive size" }
        receiveBufferValue = size
    }

    /**
     * Four zero bytes give the wildcard address 0.0.0.0.
     */
    override fun getLocalAddress(): InetAddress = InetAddress.getByAddress(ByteArray(4))

    override fun getLocalPort(): Int = -1

    override fun getInetAddress(): InetAddress? = null

    override fun getPort(): Int = 0

    override fun getLocalSocketAddress(): SocketAddress? = null

    override fun getRemoteSocketAddress(): SocketAddress? = null

    override fun getChannel(): SocketChannel? = null

    override fun sendUrgentData(value: Int) {
        // WebSocket carries no URG; nothing meaningful to absorb here.
        throw SocketException("urgent data is not supported on a WebSocket carrier")
    }

    /**
     * Callers must close the whole socket, because neither direction can be shut down alone.
     */
    override fun shutdownInput() {
        throw SocketException("half-close is not supported on a WebSocket carrier")
    }

    override fun shutdownOutput() {
        throw SocketException("half-close is not supported on a WebSocket carrier")
    }

    override fun isBound(): Boolean = false

    /**
     * Both shutdown flags mirror isClosed, since a half-close can never succeed.
     */
    override fun isInputShutdown(): Boolean = isClosed

    override fun isOutputShutdown(): Boolean = isClosed

    /**
     * 64 * 1024 = 65536 bytes.
     */
    companion object {
        /** Cap per-pipe buffering; generous relative to any single SSH packet. */
        const val PIPE_BUFFER_BYTES = 64 * 1024
    }
}
