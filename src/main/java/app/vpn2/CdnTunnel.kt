package app.vpn2

import android.net.VpnService
import android.util.Log
import app.vpn.PinningTrustManager
import app.vpn.ThreadedDns
import app.vpn.TunnelFailureHandler
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import javax.net.ssl.SSLContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.Dns
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import vpn.VpnSocketFactory

private const val TAG = "OrbConnectCdnTunnel"

/**
 * OpenConnect over a CDN: a loopback TCP port spliced to a WebSocket on the CDN edge, the TCP
 * twin of WireGuardCdnTunnel.
 *
 * Flow:
 * 1. The tunnel listens on a free loopback port and connects the WebSocket to
 *    wss://[cdnUrl][wsPath], through sockets that bypass the VPN.
 * 2. OpenConnect connects to that port ([acceptLoop]); its bytes go out one WebSocket message per
 *    read ([tcpToWsPump]), and each message from the edge is written back to it.
 * 3. A tunnel that breaks while running tears itself down and calls [failureHandler] once;
 *    [stop] ends it silently.
 */
class CdnTunnel(
    val cdnUrl: String,
    val wsPath: String,
    val vpnService: VpnService,
    val scope: CoroutineScope,
    val failureHandler: TunnelFailureHandler,
    /** Non-empty: dial this address for the CDN host, keeping the TLS SNI and Host as the host. */
    val dialIpOverride: String = "",
    /** Non-empty: the edge certificate's SPKI SHA-256 pin, in place of the platform trust. */
    val pinSpki: String = "",
) {
    val running = AtomicBoolean(false)
    val failed = AtomicBoolean(false)

    var serverSocket: ServerSocket? = null
    @Volatile var tcpSocket: Socket? = null
    @Volatile var webSocket: WebSocket? = null
    var acceptJob: Job? = null
    var pumpJob: Job? = null

    /** The loopback port OpenConnect connects to; 0 until started. */
    @Volatile var port = 0

    val bytesSent = AtomicLong(0)
    val bytesReceived = AtomicLong(0)

    fun localPort(): Int = port

    /** Listens on the loopback port and opens the WebSocket; false if either fails. */
    fun start(): Boolean {
        try {
            val listener = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
            serverSocket = listener
            port = listener.localPort

            val request = Request.Builder()
                .url("wss://$cdnUrl$wsPath")
                .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36")
                .build()
            val cdnHost = request.url.host
            Log.d(TAG, "Starting: wss://$cdnUrl$wsPath, local 127.0.0.1:$port")

            val clientBuilder = OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(0, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .pingInterval(25, TimeUnit.SECONDS)
                .socketFactory(VpnSocketFactory(vpnService))
            if (dialIpOverride.isNotEmpty()) {
                Log.d(TAG, "Edge dial: $cdnHost → $dialIpOverride")
                clientBuilder.dns(ThreadedDns { hostname ->
                    if (hostname.equals(cdnHost, ignoreCase = true)) listOf(InetAddress.getByName(dialIpOverride))
                    else Dns.SYSTEM.lookup(hostname)
                })
            }
            if (pinSpki.isNotEmpty()) {
                val trustManager = PinningTrustManager(pinSpki.trim(), 0)
                val context = SSLContext.getInstance("TLS")
                context.init(null, arrayOf(trustManager), null)
                // The pin ties the connection to the edge; the name is only compared with the host.
                clientBuilder.sslSocketFactory(context.socketFactory, trustManager)
                    .hostnameVerifier { hostname, _ -> hostname.equals(cdnHost, ignoreCase = true) }
            }

            running.set(true)
            val connected = CountDownLatch(1)
            val pending = clientBuilder.build().newWebSocket(request, EdgeListener(connected))
            if (!connected.await(15, TimeUnit.SECONDS) || failed.get()) {
                Log.e(TAG, "WebSocket to the CDN edge not open")
                pending.cancel()
                stop()
                return false
            }
            acceptJob = scope.launch(Dispatchers.IO) { acceptLoop() }
            Log.d(TAG, "CDN tunnel ready on 127.0.0.1:$port")
            return true
        } catch (e: Exception) {
            Log.e(TAG, "Failed to start CDN tunnel: ${e.message}", e)
            stop()
            return false
        }
    }

    /** Ends the tunnel without reporting a failure. */
    fun stop() {
        running.set(false)
        closeAll()
        Log.d(TAG, "CDN tunnel stopped (sent ${bytesSent.get()}, received ${bytesReceived.get()} bytes)")
    }

    /** Ends a tunnel that broke while running; the first call reports it to [failureHandler]. */
    fun teardown() {
        if (!running.compareAndSet(true, false)) return
        closeAll()
        Log.e(TAG, "CDN tunnel broke")
        failureHandler.invoke()
    }

    private fun closeAll() {
        acceptJob?.cancel()
        pumpJob?.cancel()
        try {
            webSocket?.close(1000, "Client disconnect")
        } catch (e: Exception) {
            Log.w(TAG, "Error closing WebSocket: ${e.message}")
        }
        webSocket = null
        for (socket in listOf(tcpSocket, serverSocket)) {
            try {
                socket?.close()
            } catch (e: Exception) {
                Log.w(TAG, "Error closing socket: ${e.message}")
            }
        }
        tcpSocket = null
        serverSocket = null
    }

    /** The WebSocket → TCP direction, and the WebSocket's own ends. */
    private inner class EdgeListener(private val connected: CountDownLatch) : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            this@CdnTunnel.webSocket = webSocket
            connected.countDown()
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            try {
                // Nothing arrives before OpenConnect's request, so the client is connected by now.
                tcpSocket?.getOutputStream()?.write(bytes.toByteArray())
                bytesReceived.addAndGet(bytes.size.toLong())
            } catch (e: Exception) {
                if (running.get()) {
                    Log.e(TAG, "WS->TCP error: ${e.message}")
                    failed.set(true)
                    teardown()
                }
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(1000, null)
            lost("closed by the edge ($code)")
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            // A WebSocket that never opened is start()'s failure, not a lost tunnel.
            val wasOpen = connected.count == 0L
            failed.set(true)
            connected.countDown()
            if (wasOpen) lost("failed: ${t.message}") else Log.e(TAG, "WebSocket not opened: ${t.message}")
        }

        private fun lost(why: String) {
            if (!running.get()) return
            Log.e(TAG, "WebSocket $why")
            failed.set(true)
            teardown()
        }
    }
}
