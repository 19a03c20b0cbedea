/*
 * Supplies JSch with plain TCP sockets. SocketProtector connects them with the caller's timeout
 * and passes each candidate socket to VpnService.protect. The streams are the socket's own, with
 * no wrapping.
 */
package com.gartenix.android.ssh

import sockets.SocketProtector
import android.net.VpnService
import android.util.Log
import com.jcraft.jsch.SocketFactory
import java.io.InputStream
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.Socket

/**
 * JSch SocketFactory that creates TCP sockets protected from the VPN tunnel
 * through [VpnService.protect].
 */
class ProtectedSshSocketFactory(
    private val vpnService: VpnService,
    private val connectTimeoutMs: Int
) : SocketFactory {

    private companion object {
        const val TAG = "ProtectedSshSocketFactory"
    }

    override fun createSocket(host: String, port: Int): Socket {
        // Nothing here catches errors, so any exception from connectProtected reaches the caller
        // unchanged and the log line is skipped.
        val socket = SocketProtector.connectProtected({ candidate -> vpnService.protect(candidate) }, InetSocketAddress(host, port), connectTimeoutMs, description = "SSH socket to $host:$port")
        Log.d(TAG, "Protected SSH socket connected to $host:$port")
        return socket
    }

    override fun getInputStream(socket: Socket): InputStream = socket.getInputStream()

    override fun getOutputStream(socket: Socket): OutputStream = socket.getOutputStream()
}
