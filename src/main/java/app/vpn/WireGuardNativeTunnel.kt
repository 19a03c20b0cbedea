package app.vpn

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.HandlerThread
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.util.Log
import com.gartenix.android.GarteNixService
import com.gartenix.android.WireGuardIsolatedService
import java.util.Base64
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.future.await
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

private const val TAG = "WireGuardNativeTunnel"

/**
 * The main process's side of a WireGuard tunnel. [startTunnel] builds the tun interface from the
 * session's config (wg-quick form), binds WireGuardIsolatedService, which runs wg-go in its own
 * process, and sends it the interface with wg-go's settings (START, what=1). The service's
 * replies come to [replyMessenger] (WireGuardMessageHandler kind 1), which protects wg-go's
 * sockets and completes [startFuture], [stopFuture] and [pendingReply]. [stop] asks for the stop
 * of this tunnel only (STOP with its start token, so a newer tunnel is left alone); the last
 * tunnel to let go of the service sends SHUTDOWN before it unbinds.
 */
class WireGuardNativeTunnel(context: Context) {
    val vpnService = context as GarteNixService

    @Volatile
    var serviceMessenger: Messenger? = null

    private val replyThread = HandlerThread(TAG).apply { start() }
    val replyMessenger = Messenger(WireGuardMessageHandler(this, replyThread.looper, 1))

    @Volatile
    var tunnelUp = false

    @Volatile
    var startFuture: CompletableFuture<Int>? = null

    @Volatile
    var stopFuture: CompletableFuture<Boolean>? = null

    @Volatile
    var pendingReply: CompletableFuture<Pair<Long, Long>>? = null

    /** The last counters read (received, sent), answered while a stats request gets no reply. */
    @Volatile
    var lastHandshakeTime = 0L

    @Volatile
    var lastStatsTime = 0L

    private val startToken = nextToken.incrementAndGet()
    private var connection: ServiceConnection? = null

    companion object {
        private val nextToken = AtomicLong()

        /** Tunnels of this process bound to WireGuardIsolatedService. */
        private val bound = AtomicInteger()
    }

    /**
     * Brings the tunnel up: true once wg-go runs it. The interface is established through the
     * service's gate, so only a current attempt gets one; false when the config has no usable
     * interface, the service can't be bound or wg-go refuses or doesn't answer in time.
     */
    suspend fun startTunnel(config: String, isCurrent: () -> Boolean): Boolean = withContext(Dispatchers.IO) {
        val wg = try {
            WgQuickConfig(config)
        } catch (e: IllegalArgumentException) {
            Log.e(TAG, "Unusable WireGuard config: ${e.message}")
            return@withContext false
        }
        val builder = vpnService.Builder().setSession("GarteNix WireGuard").setMtu(wg.mtu)
        wg.addresses.forEach { (address, prefix) -> builder.addAddress(address, prefix) }
        wg.dns.forEach { builder.addDnsServer(it) }
        wg.routes.forEach { (address, prefix) -> builder.addRoute(address, prefix) }
        val tun = vpnService.establishGate(isCurrent, "WireGuard").establish { builder.establish() }
            ?: return@withContext false
        try {
            val messenger = bind()
            if (messenger == null || !isCurrent()) {
                stop()
                return@withContext false
            }
            val future = CompletableFuture<Int>()
            startFuture = future
            val start = Message.obtain(null, 1).apply {
                replyTo = replyMessenger
                data = Bundle().apply {
                    putParcelable("tun_fd", tun)
                    putString("config", wg.userspaceSettings)
                    putLong("start_token", startToken)
                }
            }
            messenger.send(start)
            val handle = withTimeoutOrNull(20_000) { future.await() }
            startFuture = null
            Log.d(TAG, "wg-go start: handle=$handle")
            tunnelUp = handle != null && handle >= 0
            // A tunnel that didn't come up lets go of the service; a late start is stopped by its token.
            if (!tunnelUp) stop()
            tunnelUp
        } finally {
            // The service process holds its own copy of the interface once the start is sent.
            tun.close()
        }
    }

    private suspend fun bind(): Messenger? {
        val connected = CompletableDeferred<Messenger?>()
        val conn = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                serviceMessenger = service?.let { Messenger(it) }
                connected.complete(serviceMessenger)
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                Log.w(TAG, "WireGuard isolated service disconnected")
                serviceMessenger = null
                tunnelUp = false
            }

            override fun onNullBinding(name: ComponentName?) {
                connected.complete(null)
            }
        }
        val intent = Intent(vpnService, WireGuardIsolatedService::class.java)
        if (!vpnService.bindService(intent, conn, Context.BIND_AUTO_CREATE)) return null
        connection = conn
        bound.incrementAndGet()
        return withTimeoutOrNull(10_000) { connected.await() }
    }

    /** Stops this tunnel in wg-go and lets go of the isolated service. */
    fun stop() {
        val messenger = serviceMessenger
        if (messenger != null) {
            try {
                val future = CompletableFuture<Boolean>()
                stopFuture = future
                messenger.send(Message.obtain(null, 2).apply {
                    replyTo = replyMessenger
                    data = Bundle().apply { putLong("start_token", startToken) }
                })
                future.get(3, TimeUnit.SECONDS)
            } catch (e: Exception) {
                Log.w(TAG, "No answer to the stop: ${e.message}")
            }
            stopFuture = null
        }
        tunnelUp = false
        serviceMessenger = null
        val conn = connection
        connection = null
        if (conn != null) {
            if (bound.decrementAndGet() == 0) {
                try {
                    messenger?.send(Message.obtain(null, 3))
                } catch (e: Exception) {
                    Log.w(TAG, "Shutdown not delivered: ${e.message}")
                }
            }
            try {
                vpnService.unbindService(conn)
            } catch (e: IllegalArgumentException) {
                Log.w(TAG, "Not bound: ${e.message}")
            }
        }
        replyThread.quitSafely()
    }
}

/**
 * A WireGuard config in wg-quick form ([Interface] with PrivateKey, Address, DNS and MTU; [Peer]
 * with PublicKey, Endpoint and AllowedIPs), and the settings in wg-go's userspace form (keys in
 * hex) that it makes. Throws IllegalArgumentException without a private key, a peer or an
 * address, or on a key that isn't 32 bytes of base64.
 */
internal class WgQuickConfig(text: String) {
    private val interfaceKeys = HashMap<String, String>()
    private val peerKeys = HashMap<String, String>()

    init {
        var section: MutableMap<String, String>? = null
        for (raw in text.lines()) {
            val line = raw.substringBefore('#').trim()
            when {
                line.equals("[Interface]", ignoreCase = true) -> section = interfaceKeys
                line.equals("[Peer]", ignoreCase = true) -> section = peerKeys
                line.contains('=') -> section?.put(line.substringBefore('=').trim().lowercase(), line.substringAfter('=').trim())
            }
        }
    }

    private fun list(value: String?) = value.orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }

    private fun withPrefix(cidr: String): Pair<String, Int> {
        val address = cidr.substringBefore('/')
        val full = if (address.contains(':')) 128 else 32
        return address to (cidr.substringAfter('/', "$full").toIntOrNull() ?: full)
    }

    private fun hexKey(name: String, base64: String?): String {
        val encoded = base64 ?: throw IllegalArgumentException("no $name")
        val key = try {
            Base64.getDecoder().decode(encoded)
        } catch (e: IllegalArgumentException) {
            throw IllegalArgumentException("$name is not base64")
        }
        require(key.size == 32) { "$name is not 32 bytes" }
        return key.joinToString("") { "%02x".format(it) }
    }

    val addresses = list(interfaceKeys["address"]).map { withPrefix(it) }.also { require(it.isNotEmpty()) { "no address" } }
    val dns = list(interfaceKeys["dns"])
    val mtu = interfaceKeys["mtu"]?.toIntOrNull() ?: 1420
    val routes = list(peerKeys["allowedips"]).map { withPrefix(it) }

    val userspaceSettings: String = buildString {
        append("private_key=").append(hexKey("private key", interfaceKeys["privatekey"])).append('\n')
        append("replace_peers=true\n")
        append("public_key=").append(hexKey("peer public key", peerKeys["publickey"])).append('\n')
        peerKeys["endpoint"]?.let { append("endpoint=").append(it).append('\n') }
        append("replace_allowed_ips=true\n")
        list(peerKeys["allowedips"]).forEach { append("allowed_ip=").append(it).append('\n') }
    }
}
