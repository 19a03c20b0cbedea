/*
 * Runs one Handler class in four roles chosen by kind. Role 0 serves the isolated WireGuard
 * process: start (1) brings up wg-go and replies with what 10, stop (2) replies with 11, and a
 * stats query (4) replies with 12. Role 1 handles exactly those three reply codes and completes
 * the matching future on the tunnel. Role 2 flushes a LocalBroadcastManager, and any other kind
 * drains a ReceiverRegistry. All work runs on the looper's thread, and handleStart blocks it until
 * wg-go answers or times out.
 */
package app.vpn

import android.os.Bundle
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.ParcelFileDescriptor
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import ad.bridge.ReceiverRegistry
import com.gartenix.android.WireGuardIsolatedService
import logging.LogMessageBuilder
import logging.ErrorLogger
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * owner must match kind: WireGuardIsolatedService for 0, WireGuardNativeTunnel for 1,
 * LocalBroadcastManager for 2 and ReceiverRegistry otherwise. It is cast on every message, so a
 * mismatch throws ClassCastException.
 */
@Suppress("DEPRECATION")
class WireGuardMessageHandler(
    val owner: Any,
    looper: Looper,
    val kind: Int,
) : Handler(looper) {

    override fun handleMessage(msg: Message) {
        when (kind) {
            0 -> handleServiceMessage(msg)
            1 -> handleTunnelMessage(msg)
            2 -> {
                // Roles 2 and the default act only on what == 1; other codes go to Handler's
                // default handling. Roles 0 and 1 silently ignore unknown codes.
                if (msg.what == 1) {
                    // Package-private in LocalBroadcastManager.
                    LocalBroadcastManager::class.java.getDeclaredMethod("executePendingBroadcasts")
                        .apply { isAccessible = true }.invoke(owner as LocalBroadcastManager)
                } else {
                    super.handleMessage(msg)
                }
            }
            else -> {
                if (msg.what == 1) {
                    drainPendingReceivers()
                } else {
                    super.handleMessage(msg)
                }
            }
        }
    }

    private fun handleServiceMessage(msg: Message) {
        val service = owner as WireGuardIsolatedService
        when (msg.what) {
            1 -> { // MSG_START
                handleStart(msg)
            }
            2 -> { // MSG_STOP
                handleStop(msg)
            }
            3 -> { // MSG_SHUTDOWN
                // Shutdown stops the tunnel and cleans up handles but never replies, even when
                // replyTo is set.
                service.stopTunnel()
                WgGoEntryPoints.cleanupHandles()
            }
            4 -> { // MSG_GET_STATS
                val replyTo = msg.replyTo
                if (replyTo == null) {
                    Log.e("WGIsolated", "No replyTo messenger in MSG_GET_STATS")
                } else {
                    // A reply is still sent when there is no tunnel, no native code or a failed
                    // query; those cases report 0 for both counters.
                    var totalRx = 0L
                    var totalTx = 0L
                    val handle = service.tunnelHandle
                    // A tunnelHandle of -1 marks that no tunnel is active in this service.
                    if (handle != -1 && WireGuardIsolatedService.wgLoaded) {
                        try {
                            // The method is invoked statically with a null receiver. If it is
                            // unset or returns a non-string, config is null and the counters stay
                            // at 0.
                            val config = WireGuardIsolatedService.wgGetConfigMethod?.invoke(null, handle) as? String
                            if (config != null) {
                                // Every rx_bytes= and tx_bytes= line is summed. With lines
                                // rx_bytes=1200 and rx_bytes=300, totalRx is 1500; a value that
                                // does not parse as a Long adds 0.
                                for (line in config.lines()) {
                                    when {
                                        line.startsWith("rx_bytes=") -> totalRx += (line.substringAfter('=').toLongOrNull() ?: 0L)
                                        line.startsWith("tx_bytes=") -> totalTx += (line.substringAfter('=').toLongOrNull() ?: 0L)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            ErrorLogger.logFailure("wgGetConfig stats query failed: ", e.message, "WGIsolated")
                        }
                    }
                    try {
                        // Role 1 reads the rx and tx keys of this what 12 reply.
                        val reply = Message.obtain(null, 12) // MSG_STATS_RESULT
                        reply.data = Bundle().apply {
                            putLong("rx", totalRx)
                            putLong("tx", totalTx)
                        }
                        replyTo.send(reply)
                    } catch (e: Exception) {
                        ErrorLogger.logDeliveryFailure("Failed to send stats result: ", e.message, "WGIsolated")
                    }
                }
            }
        }
    }

    /**
     * Steps run in order: check replyTo and the fd, tear down any tunnel in this process, wait 800
     * ms, hand the raw TUN fd to wg-go, then record the handle and token and reply.
     */
    private fun handleStart(msg: Message) {
        val service = owner as WireGuardIsolatedService
        val replyTo = msg.replyTo
        if (replyTo == null) {
            Log.e("WGIsolated", "No replyTo messenger in MSG_START")
            return
        }

        val data = msg.data
        // The class loader must be set before getParcelable so the bundle can rebuild the
        // ParcelFileDescriptor it carries.
        data.classLoader = ParcelFileDescriptor::class.java.classLoader
        val tunPfd: ParcelFileDescriptor? =
            if (Build.VERSION.SDK_INT >= 33) {
                data.getParcelable("tun_fd", ParcelFileDescriptor::class.java)
            } else {
                @Suppress("DEPRECATION")
                data.getParcelable("tun_fd")
            }
        // A missing config becomes an empty string and is still passed to wgTurnOn.
        val config = data.getString("config") ?: ""
        // Without a name, the shared counter is incremented first: if handleSeq holds 4, the name
        // becomes orb5.
        val tunnelName = data.getString("tunnel_name")
            ?: "orb${WireGuardIsolatedService.handleSeq.incrementAndGet()}"
        // Token stored with the active tunnel; a later stop is matched against it.
        val startToken: Long? =
            if (data.containsKey("start_token")) data.getLong("start_token") else null

        // Every start result is sent with what = 10; a negative handle reports a failure.
        if (tunPfd == null) {
            Log.e("WGIsolated", "No TUN fd received")
            WireGuardIsolatedService.sendResult(replyTo, 10, -1)
            return
        }

        ErrorLogger.logStart("Starting tunnel: ", tunnelName, "WGIsolated")

        // Stop existing tunnel in THIS process
        if (service.tunnelHandle != -1) {
            service.stopTunnel()
        }
        // cleanupHandles runs even when this service had no active tunnel.
        WgGoEntryPoints.cleanupHandles()
        // Blocks this handler's looper for 800 ms, so no other message for this handler is
        // processed meanwhile. An interrupt only ends the wait early.
        try { Thread.sleep(800) } catch (_: InterruptedException) {}

        if (!WireGuardIsolatedService.wgLoaded) {
            Log.e("WGIsolated", "Native methods not initialized")
            // The fd has not been detached yet, so closing tunPfd releases it.
            tunPfd.close()
            WireGuardIsolatedService.sendResult(replyTo, 10, -1)
            return
        }

        // Detach fd so we own it directly
        val fd = tunPfd.detachFd()
        Log.d("WGIsolated", "   TUN fd received: $fd")

        // Call wgTurnOn on a background thread.
        // After detachFd the raw fd goes to wgTurnOn, and tunPfd no longer closes it.
        val future = CompletableFuture.supplyAsync(WgTurnOnSupplier(tunnelName, fd, config))

        try {
            // Blocks the looper for at most 15 s. A timeout reports -1 without cancelling the
            // wgTurnOn task.
            val handle = future.get(15, TimeUnit.SECONDS)

            // wg-go's own negative code is forwarded as the handle, so the caller sees that exact
            // code instead of -1.
            if (handle < 0) {
                Log.e("WGIsolated", "wgTurnOn failed with error code: $handle")
                WireGuardIsolatedService.sendResult(replyTo, 10, handle)
            } else {
                // The handle and token are recorded under stateLock, and only while the
                // service has not been destroyed.
                val stillAlive = synchronized(service.stateLock) {
                    // Because of &&, the run block is skipped entirely once isDestroyed is set.
                    // Holding stateLock keeps the check and the three writes together for other
                    // code that takes the same lock.
                    !service.isDestroyed && run {
                        service.tunnelHandle = handle
                        // pendingHandle holds the start token, not a handle. If it is null here,
                        // any later stop that carries a token is ignored.
                        service.pendingHandle = startToken
                        WireGuardIsolatedService.activeHandles.add(handle)
                        true
                    }
                }
                if (stillAlive) {
                    Log.d("WGIsolated", "wg-go started (handle=$handle)")
                    // Only this success path uses sendStartResult with the tunnel's sockets; every
                    // failure reply carries just the result value.
                    WireGuardIsolatedService.sendStartResult(replyTo, handle, WireGuardIsolatedService.collectWgSockets(handle))
                } else {
                    // Service destroyed during wgTurnOn: turn the new tunnel off so it
                    // does not leak as a zombie wg-go instance.
                    Log.w("WGIsolated", "Service destroyed during wgTurnOn: turning the new tunnel off (handle=$handle)")
                    try {
                        // This is a static reflective call, and a null method skips the turn-off.
                        WireGuardIsolatedService.wgTurnOffMethod?.invoke(null, handle)
                    } catch (e: Exception) {
                        Log.w("WGIsolated", "Error stopping wg-go: ${e.message}")
                    }
                    WireGuardIsolatedService.sendResult(replyTo, 10, -1)
                }
            }
        } catch (e: TimeoutException) {
            Log.e("WGIsolated", "wgTurnOn TIMED OUT after 15s")
            WireGuardIsolatedService.sendResult(replyTo, 10, -1)
        } catch (e: Exception) {
            Log.e("WGIsolated", "wgTurnOn failed: ${e.message}", e)
            WireGuardIsolatedService.sendResult(replyTo, 10, -1)
        }
    }

    /**
     * Cases: with no token in the request the tunnel stops (reply 0). Request 7 against stored 7
     * also stops it (0). Request 7 against stored null or 9 leaves it running (1).
     */
    private fun handleStop(msg: Message) {
        val service = owner as WireGuardIsolatedService
        val replyTo = msg.replyTo
        // If the caller tagged the stop with a token, only honour it when it matches
        // the connect that is currently active. A stop without a token always stops
        // the tunnel.
        val requestedToken =
            msg.peekData()?.takeIf { it.containsKey("start_token") }?.getLong("start_token")
        val currentToken = service.pendingHandle
        val validToStop = when {
            requestedToken == null -> true
            currentToken == null -> false
            else -> requestedToken == currentToken
        }
        if (validToStop) {
            service.stopTunnel()
        } else {
            Log.w("WGIsolated", "Stop ignored: not current (handle=${service.tunnelHandle})")
        }
        if (replyTo != null) {
            // A stop without replyTo still acts but sends nothing back.
            WireGuardIsolatedService.sendResult(replyTo, 11, if (validToStop) 0 else 1)
        }
    }

    // ── Replies handled for WireGuardNativeTunnel ──

    private fun handleTunnelMessage(msg: Message) {
        // Runs on the app side and turns each reply from role 0 into the completion of one future
        // on WireGuardNativeTunnel. A null future is simply not completed.
        when (msg.what) {
            10 -> { // start result
                // arg1 carries what handleStart sent: a non-negative wg-go handle or a negative
                // failure.
                val what = msg.arg1
                LogMessageBuilder.logValue(what, "Received start result: handle=", "WireGuardNativeTunnel")
                val service = owner as WireGuardNativeTunnel
                // Protect the wg sockets handed back with the reply, then close our copies.
                val bundle = msg.peekData()
                // peekData does not create a bundle, so failure replies without sockets go
                // straight to completing startFuture.
                if (bundle != null && !bundle.isEmpty) {
                    bundle.classLoader = ParcelFileDescriptor::class.java.classLoader
                    // Each name is optional: a missing or unreadable entry is skipped, and the
                    // other one is still tried.
                    for (name in listOf("wg_sock4", "wg_sock6")) {
                        val socketPfd: ParcelFileDescriptor? =
                            try {
                                if (Build.VERSION.SDK_INT >= 33) {
                                    bundle.getParcelable(name, ParcelFileDescriptor::class.java)
                                } else {
                                    bundle.getParcelable(name)
                                }
                            } catch (e: Exception) {
                                Log.w("WireGuardNativeTunnel", "Could not read $name from the start reply: ${e.message}")
                                null
                            }
                        if (socketPfd == null) {
                            continue
                        }
                        try {
                            // protect() exempts the socket from this VPN's routing. Its return
                            // value only decides which log line is written.
                            if (service.vpnService.protect(socketPfd.fd)) {
                                Log.d("WireGuardNativeTunnel", "wg socket $name protected from VPN routing")
                            } else {
                                Log.w(
                                    "WireGuardNativeTunnel",
                                    "protect() declined wg socket $name \u2014 harmless, it only talks to loopback"
                                )
                            }
                        } catch (e: Exception) {
                            Log.w("WireGuardNativeTunnel", "protect() failed for wg socket $name: ${e.message}")
                        } finally {
                            try {
                                // The received copy is closed whether protect() succeeded,
                                // declined or threw.
                                socketPfd.close()
                            } catch (_: Exception) {}
                        }
                    }
                }
                // This is completed only after both socket entries were handled, so whoever waits
                // on startFuture sees that work done.
                service.startFuture?.complete(what)
            }
            11 -> { // stop result
                Log.d("WireGuardNativeTunnel", "Received stop result")
                val stopFuture: CompletableFuture<Boolean>? = (owner as WireGuardNativeTunnel).stopFuture
                // The value sent with the stop reply is not read here; the future completes with
                // true whether the stop was performed or ignored.
                stopFuture?.complete(true)
            }
            12 -> { // stats result
                val data = msg.data
                // Absent rx or tx keys read as 0, so a reply without them yields (0, 0).
                val rx = data?.getLong("rx", 0L) ?: 0L
                val tx = data?.getLong("tx", 0L) ?: 0L
                val pendingReply: CompletableFuture<Pair<Long, Long>>? = (owner as WireGuardNativeTunnel).pendingReply
                pendingReply?.complete(Pair(rx, tx))
            }
            else -> Unit
        }
    }

    /**
     * Reached only for what == 1 in the default role.
     */
    private fun drainPendingReceivers() {
        val registry = owner as ReceiverRegistry
        val toReplay =
            synchronized(registry.receivers) {
                // An empty queue returns here, still inside the lock, with nothing else done.
                if (registry.pending.isEmpty()) return
                // Copying and then clearing inside the receivers lock gives this call one batch.
                // Receivers queued after the lock is released go into the emptied list.
                registry.pending.toTypedArray().also { registry.pending.clear() }
            }

        // Replaying starts at the first drained receiver and always ends in a NullPointerException.
        toReplay[0]
        throw NullPointerException()
    }
}
