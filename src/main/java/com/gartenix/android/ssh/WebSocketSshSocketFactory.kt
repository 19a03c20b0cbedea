/*
 * Lets JSch open its SSH session through a WebSocketSshSocket rather than a plain TCP socket.
 * createSocket builds the ws or wss URL from the factory's own settings. It passes the keyword and
 * the optional override IP to the socket, whose constructor blocks until the link is ready or
 * fails. The stream getters then hand JSch that socket's pipe streams.
 */
package com.gartenix.android.ssh

import android.net.VpnService
import android.util.Log

import com.jcraft.jsch.SocketFactory

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.Socket

/**
 * SocketFactory that creates SSH connections over WebSocket.
 * Optionally wraps the WebSocket tunnel with OSSH encryption.
 *
 * When [actualServerIp] is set, WebSocketSshSocket overrides DNS
 * to return that IP directly.
 */
class WebSocketSshSocketFactory(
    private val host: String,
    private val wsPort: Int,
    private val path: String,
    private val vpnService: VpnService,
    private val osshKeyword: String = "",
    private val actualServerIp: String? = null
) : SocketFactory {

    companion object {
        private const val TAG = "WebSocketSshFactory"
    }

    @Throws(Exception::class)
    override fun createSocket(originalHost: String, port: Int): Socket {
        val scheme = if (wsPort == 443) "wss" else "ws"
        val wsUrl = "$scheme://$host:$wsPort$path"
        // An empty keyword means no OSSH handshake takes place.
        val hasOssh = osshKeyword.isNotEmpty()
        Log.d(TAG, "Connecting via WebSocket: $wsUrl (ossh=$hasOssh, dnsOverride=${actualServerIp ?: "none"})")
        return WebSocketSshSocket(wsUrl, osshKeyword, actualServerIp, vpnService)
    }

    @Throws(IOException::class)
    override fun getInputStream(socket: Socket): InputStream {
        // Any socket of another type falls back to its standard stream.
        return if (socket is WebSocketSshSocket) {
            socket.getWsInputStream()
        } else {
            socket.getInputStream()
        }
    }

    @Throws(IOException::class)
    override fun getOutputStream(socket: Socket): OutputStream {
        return if (socket is WebSocketSshSocket) {
            socket.getWsOutputStream()
        } else {
            socket.getOutputStream()
        }
    }
}
