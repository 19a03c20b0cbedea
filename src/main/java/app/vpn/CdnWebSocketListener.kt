package app.vpn

import android.util.Log
import java.net.DatagramPacket
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.launch
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

private const val TAG = "WireGuardCdnTunnel"

/**
 * The WebSocket side of [WireGuardCdnTunnel]: once the socket opens, it starts the UDP→WebSocket
 * forwarding and counts [connected] down; each binary message is a datagram for WireGuard, sent
 * to where WireGuard last sent from. A failure or close while the tunnel runs marks it failed and
 * calls its onError; before it opened, it only counts [connected] down.
 */
class CdnWebSocketListener(
    private val tunnel: WireGuardCdnTunnel,
    private val connected: CountDownLatch,
) : WebSocketListener() {

    override fun onOpen(webSocket: WebSocket, response: Response) {
        tunnel.webSocket = webSocket
        tunnel.job = tunnel.scope.launch { UdpToWsForwarder(tunnel).run() }
        Log.d(TAG, "✅ WebSocket open")
        connected.countDown()
    }

    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        val socket = tunnel.socket ?: return
        val address = tunnel.tunnelAddress ?: return
        val data = bytes.toByteArray()
        try {
            socket.send(DatagramPacket(data, data.size, address, tunnel.tunnelPort))
            tunnel.packetsReceived.incrementAndGet()
            tunnel.bytesReceived.addAndGet(data.size.toLong())
        } catch (e: Exception) {
            if (tunnel.running.get()) Log.w(TAG, "WS→UDP send failed: ${e.message}")
        }
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = lost("closed ($code)")

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = lost("failed: ${t.message}")

    private fun lost(how: String) {
        val wasOpen = connected.count == 0L
        Log.w(TAG, "WebSocket $how")
        tunnel.failed.set(true)
        connected.countDown()
        if (wasOpen && tunnel.running.get()) tunnel.onError()
    }
}
