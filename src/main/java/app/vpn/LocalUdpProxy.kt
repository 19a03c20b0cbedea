package app.vpn

import android.util.Log
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketAddress
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

private const val TAG = "LocalUdpProxy"

/**
 * WireGuard's end of the HTTPS tunnel: a UDP socket on loopback that WireGuard takes as its
 * peer's endpoint. Each datagram from WireGuard goes into [tunnel] as one frame (its length in two
 * bytes, big-endian, then its bytes); each frame from the tunnel goes back as a datagram to where
 * WireGuard last sent from.
 */
class LocalUdpProxy(private val tunnel: Socket, private val scope: CoroutineScope) {
    private val socket = DatagramSocket(InetSocketAddress(InetAddress.getLoopbackAddress(), 0))
    private val running = AtomicBoolean(true)
    private val jobs = ArrayList<Job>()

    @Volatile
    private var peer: SocketAddress? = null

    /** "address:port" of the loopback socket: WireGuard's peer endpoint while the tunnel carries it. */
    val endpoint: String get() = "${InetAddress.getLoopbackAddress().hostAddress}:${socket.localPort}"

    fun start() {
        jobs += scope.launch { toTunnel() }
        jobs += scope.launch { fromTunnel() }
    }

    private fun toTunnel() {
        val output = DataOutputStream(BufferedOutputStream(tunnel.getOutputStream()))
        val buffer = ByteArray(65535)
        try {
            while (running.get()) {
                val packet = DatagramPacket(buffer, buffer.size)
                socket.receive(packet)
                peer = packet.socketAddress
                output.writeShort(packet.length)
                output.write(packet.data, packet.offset, packet.length)
                output.flush()
            }
        } catch (e: Exception) {
            if (running.get()) Log.w(TAG, "UDP→tunnel stopped: ${e.message}")
        }
    }

    private fun fromTunnel() {
        val input = DataInputStream(BufferedInputStream(tunnel.getInputStream()))
        try {
            while (running.get()) {
                val datagram = ByteArray(input.readUnsignedShort())
                input.readFully(datagram)
                val to = peer ?: continue
                socket.send(DatagramPacket(datagram, datagram.size, to))
            }
        } catch (e: Exception) {
            if (running.get()) Log.w(TAG, "tunnel→UDP stopped: ${e.message}")
        }
    }

    /** Stops relaying and closes the loopback socket; the tunnel socket is its owner's to close. */
    fun stop() {
        running.set(false)
        socket.close()
        jobs.forEach { it.cancel() }
        jobs.clear()
    }
}
