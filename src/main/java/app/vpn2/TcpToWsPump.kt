package app.vpn2

import android.util.Log
import java.io.InputStream
import okio.ByteString.Companion.toByteString

/**
 * TCP -> WebSocket direction of the splice: read bytes from the loopback TCP
 * socket and forward each read to the WebSocket as one message.
 */
fun CdnTunnel.tcpToWsPump(tcpIn: InputStream) {
    // Each WebSocket message carries at most 65535 bytes.
    val buffer = ByteArray(65535)
    Log.d("OrbConnectCdnTunnel", "TCP->WS forwarding started")

    while (running.get() && !Thread.currentThread().isInterrupted) {
        try {
            val n = tcpIn.read(buffer)
            // End of stream while still running is treated as a tunnel failure.
            if (n == -1) {
                Log.d("OrbConnectCdnTunnel", "TCP connection closed by OpenConnect")
                if (running.get()) {
                    failed.set(true)
                    teardown()
                }
                break
            }

            // Counted before the send result is known, so dropped sends are still included.
            bytesSent.addAndGet(n.toLong())

            // One WebSocket message per TCP read. The buffer is reused by the
            // next read(), so each send gets its own copy.
            val sent = webSocket?.send(buffer.copyOfRange(0, n).toByteString()) ?: false
            // A refused send is logged and its data dropped. The loop keeps reading.
            if (!sent && running.get()) {
                Log.w("OrbConnectCdnTunnel", "WebSocket send failed (buffer full or closed)")
            }
        } catch (e: Exception) {
            // Once running is false, the loop condition ends the loop.
            if (!running.get()) continue
            Log.e("OrbConnectCdnTunnel", "TCP->WS error: ${e.message}")
            failed.set(true)
            teardown()
            break
        }
    }

    Log.d("OrbConnectCdnTunnel", "TCP->WS forwarding stopped")
}
