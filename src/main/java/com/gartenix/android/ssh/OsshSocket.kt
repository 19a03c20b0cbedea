/*
 * Presents a connected socket whose streams are OsshInputStream and OsshOutputStream, which wrap
 * the inner socket's streams with the read and write ciphers. Every other socket query, option and
 * shutdown call is forwarded to the inner socket. The wrappers are built once at construction, so
 * every caller of getInputStream or getOutputStream shares one cipher position and one NewKeys
 * detector per direction. Timeouts, buffer sizes and similar options therefore take effect on the
 * real connection, and closing the transport closes the inner socket.
 */
package com.gartenix.android.ssh

import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.Socket
import java.net.SocketAddress
import java.nio.channels.SocketChannel
import org.bouncycastle.crypto.engines.ChaCha7539Engine

/**
 * Socket wrapper that intercepts getInputStream()/getOutputStream() to inject
 * ChaCha20 encryption after the handshake, while delegating all other I/O
 * directly to the underlying socket.
 */
class OsshSocket(
    private val inner: Socket,
    writeCipher: ChaCha7539Engine,
    readCipher: ChaCha7539Engine,
) : WrapperSocket() {

    /**
     * These are built eagerly so that OsshSocketFactory can hand JSch these same objects. A fresh
     * wrapper per call would get its own detector while sharing the cipher, and the copies would
     * disagree about where NewKeys falls.
     */
    val osshInputStream: InputStream = OsshInputStream(inner.inputStream, readCipher)
    val osshOutputStream: OutputStream = OsshOutputStream(inner.outputStream, writeCipher)

    override fun getInputStream(): InputStream = osshInputStream
    override fun getOutputStream(): OutputStream = osshOutputStream

    // Delegate all other Socket methods to inner
    override fun getInetAddress(): InetAddress? = inner.inetAddress
    override fun getLocalAddress(): InetAddress = inner.localAddress
    override fun getPort(): Int = inner.port
    override fun getLocalPort(): Int = inner.localPort
    override fun getRemoteSocketAddress(): SocketAddress? = inner.remoteSocketAddress
    override fun getLocalSocketAddress(): SocketAddress? = inner.localSocketAddress
    override fun getChannel(): SocketChannel? = inner.channel
    override fun isConnected(): Boolean = inner.isConnected
    override fun isBound(): Boolean = inner.isBound
    /**
     * The closed state and closing are mapped onto the inner socket through these two overrides,
     * which are used in place of isClosed and close.
     */
    override fun transportClosed(): Boolean = inner.isClosed
    override fun closeTransport() { inner.close() }
    override fun isInputShutdown(): Boolean = inner.isInputShutdown
    override fun isOutputShutdown(): Boolean = inner.isOutputShutdown
    override fun setSoTimeout(timeout: Int) { inner.soTimeout = timeout }
    override fun getSoTimeout(): Int = inner.soTimeout
    override fun setSendBufferSize(size: Int) { inner.sendBufferSize = size }
    override fun getSendBufferSize(): Int = inner.sendBufferSize
    override fun setReceiveBufferSize(size: Int) { inner.receiveBufferSize = size }
    override fun getReceiveBufferSize(): Int = inner.receiveBufferSize
    override fun setKeepAlive(on: Boolean) { inner.keepAlive = on }
    override fun getKeepAlive(): Boolean = inner.keepAlive
    override fun setTrafficClass(tc: Int) { inner.trafficClass = tc }
    override fun getTrafficClass(): Int = inner.trafficClass
    override fun setReuseAddress(on: Boolean) { inner.reuseAddress = on }
    override fun getReuseAddress(): Boolean = inner.reuseAddress
    override fun setTcpNoDelay(on: Boolean) { inner.tcpNoDelay = on }
    override fun getTcpNoDelay(): Boolean = inner.tcpNoDelay
    override fun setSoLinger(on: Boolean, linger: Int) { inner.setSoLinger(on, linger) }
    override fun getSoLinger(): Int = inner.soLinger
    override fun sendUrgentData(data: Int) { inner.sendUrgentData(data) }
    override fun setOOBInline(on: Boolean) { inner.oobInline = on }
    override fun getOOBInline(): Boolean = inner.oobInline
    override fun shutdownInput() { inner.shutdownInput() }
    override fun shutdownOutput() { inner.shutdownOutput() }
    /**
     * The inner socket's text is embedded, so logs show the real endpoints.
     */
    override fun toString(): String = "OsshSocket($inner)"
}
