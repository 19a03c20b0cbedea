/*
 * Copies datagrams from the tunnel's local UDP socket into its WebSocket on the calling thread. It
 * loops until the tunnel stops running, the thread is interrupted, the socket is null or an error
 * occurs. Along the way it updates the tunnel's shared counters and records the last sender's
 * address and port on the tunnel.
 */
package app.vpn

import android.util.Log
import logging.ErrorLogger
import java.net.DatagramPacket
import okio.ByteString.Companion.toByteString

private const val TAG = "WireGuardCdnTunnel"

/**
 * Real-time UDP → WebSocket forwarder
 * Forwards WireGuard UDP packets to the CDN WebSocket
 */
class UdpToWsForwarder(
    private val tunnel: WireGuardCdnTunnel
) {
    fun run() {
        // 65535 bytes fits any UDP payload. The buffer is reused for every packet, so each payload
        // is copied out before it is sent.
        val buffer = ByteArray(65535)
        Log.d(TAG, "📤 UDP→WS forwarding started")

        while (tunnel.running.get() && !Thread.currentThread().isInterrupted) {
            try {
                val packet = DatagramPacket(buffer, buffer.size)
                // Without a local socket there is nothing left to forward
                val socket = tunnel.socket ?: break
                socket.receive(packet)

                tunnel.tunnelAddress = packet.address
                tunnel.tunnelPort = packet.port
                val data = packet.data.copyOfRange(packet.offset, packet.offset + packet.length)

                tunnel.packetsSent.incrementAndGet()
                tunnel.bytesSent.addAndGet(data.size.toLong())

                // Logs packets 1 to 5, then every 100th packet (#100, #200 and so on).
                if (tunnel.packetsSent.get() <= 5 || tunnel.packetsSent.get() % 100 == 0L) {
                    Log.d(TAG, "📤 UDP→WS packet #${tunnel.packetsSent.get()}: ${data.size} bytes")
                }

                // A null WebSocket counts as a failed send. The packet is dropped, and the failure
                // is logged only while the tunnel is still running.
                val sent = tunnel.webSocket?.send(data.toByteString()) ?: false
                if (!sent && tunnel.running.get()) {
                    Log.w(TAG, "\u26a0\ufe0f WebSocket send failed (buffer full or closed)")
                }

            } catch (e: Exception) {
                // While running, an exception marks the tunnel failed, calls onError and leaves
                // the loop. Once running is false, the exception is ignored and the loop condition
                // ends the loop.
                if (tunnel.running.get()) {
                    ErrorLogger.logError("❌ UDP→WS error: ", e.message, TAG)
                    tunnel.failed.set(true)
                    tunnel.onError()
                    break
                }
            }
        }

        Log.d(TAG, "📤 UDP→WS forwarding stopped")
    }
}
