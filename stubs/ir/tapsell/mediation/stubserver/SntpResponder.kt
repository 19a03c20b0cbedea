// Stand-in for the NTP servers the SDK's clock asks, which can't be had: an SNTP (RFC 4330)
// server on a loopback UDP port that answers with this machine's time plus a set offset.
package ir.tapsell.mediation.stubserver

import java.io.Closeable
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.SocketException

class SntpResponder(private val offsetMs: Long = 0L) : Closeable {
    private val socket = DatagramSocket(0, InetAddress.getLoopbackAddress())

    /** host:port, as the SDK's NTP host settings take it. */
    val address: String get() = "${socket.localAddress.hostAddress}:${socket.localPort}"

    fun start(): SntpResponder = apply {
        Thread({ serve() }, "sntp-responder").apply { isDaemon = true }.start()
    }

    private fun serve() {
        val buffer = ByteArray(48)
        while (!socket.isClosed) {
            val packet = DatagramPacket(buffer, buffer.size)
            try {
                socket.receive(packet)
            } catch (e: SocketException) {
                return
            }
            val received = System.currentTimeMillis() + offsetMs
            val reply = ByteArray(48)
            reply[0] = 0x1c // version 3, server mode
            reply[1] = 1 // stratum 1
            System.arraycopy(buffer, 40, reply, 24, 8) // originate = the client's transmit time
            writeTimestamp(reply, 32, received)
            writeTimestamp(reply, 40, System.currentTimeMillis() + offsetMs)
            socket.send(DatagramPacket(reply, reply.size, packet.address, packet.port))
        }
    }

    private fun writeTimestamp(buffer: ByteArray, offset: Int, time: Long) {
        val seconds = time / 1000 + 2_208_988_800L
        val fraction = (time % 1000) * 0x1_0000_0000L / 1000
        for (i in 0 until 4) buffer[offset + i] = (seconds shr (8 * (3 - i))).toByte()
        for (i in 0 until 4) buffer[offset + 4 + i] = (fraction shr (8 * (3 - i))).toByte()
    }

    override fun close() = socket.close()
}
