// Stand-in for the OSSH listener of the SSH server (not in this project): it takes the OSSH layer
// off each connection (OsshServerCodec) and relays it to a real sshd.
package com.gartenix.android.ssh.stubserver

import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import kotlin.concurrent.thread

/**
 * Listens on a loopback port; each connection's OSSH handshake is checked against keyword, and
 * what follows is relayed, in clear, to the sshd at sshAddress. A connection with a wrong
 * handshake is closed.
 */
class OsshRelay(private val keyword: String, private val sshAddress: InetSocketAddress) : Closeable {
    private val server = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
    val port: Int get() = server.localPort

    init {
        thread(isDaemon = true, name = "ossh-relay") {
            while (true) {
                val client = try { server.accept() } catch (e: IOException) { break }
                thread(isDaemon = true, name = "ossh-relay-connection") { relay(client) }
            }
        }
    }

    private fun relay(client: Socket) {
        client.use {
            val codec = OsshServerCodec(keyword)
            if (!codec.readHandshake(client.getInputStream())) return
            Socket().use { ssh ->
                ssh.connect(sshAddress)
                thread(isDaemon = true) { pump(client.getInputStream(), ssh.getOutputStream(), codec::fromClient, ssh, client) }
                pump(ssh.getInputStream(), client.getOutputStream(), codec::toClient, ssh, client)
            }
        }
    }

    override fun close() = server.close()

    companion object {
        /** Copies input to output through transform until either end closes, then closes both. */
        fun pump(input: InputStream, output: OutputStream, transform: (ByteArray, Int) -> ByteArray, vararg ends: Socket) {
            val buffer = ByteArray(16 * 1024)
            try {
                while (true) {
                    val n = input.read(buffer)
                    if (n < 0) break
                    output.write(transform(buffer, n))
                    output.flush()
                }
            } catch (e: IOException) {
                // the other direction closed the sockets
            } finally {
                ends.forEach { it.close() }
            }
        }
    }
}
