package com.gartenix.android

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.HandlerThread
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.os.ParcelFileDescriptor
import android.util.Log
import app.vpn.IntSupplierTask
import app.vpn.WgGoEntryPoints
import app.vpn.WireGuardMessageHandler
import com.wireguard.android.backend.GoBackend
import java.lang.reflect.Method
import java.util.HashMap
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Isolated WireGuard Service - runs wg-go in its own process.
 *
 * Control commands arrive through a bound Messenger. The wg-go socket fds
 * are handed back to the main process so it can protect() them.
 */
class WireGuardIsolatedService : Service() {

    companion object {
        private const val TAG = "WGIsolated"

        // --- Static wg-go native invocation state ---
        // Reflected wg-go entry points.
        var wgLoaded = false
        var wgTurnOnMethod: Method? = null
        var wgGetConfigMethod: Method? = null
        var wgTurnOffMethod: Method? = null
        var wgSock4: Method? = null
        var wgSock6: Method? = null

        /** The lock under which the entry points are looked up and the handles cleaned up. */
        val wgGoLoader = Any()

        val handleSeq = AtomicInteger(0)

        // Shared across all instances (static)
        val activeHandles = CopyOnWriteArrayList<Int>()

        // ======================== static helpers ========================

        fun sendResult(messenger: Messenger, what: Int, arg1: Int) {
            // A send failure, such as a dead client, is only logged and never rethrown.
            try {
                val msg = Message.obtain(null, what)
                msg.arg1 = arg1
                messenger.send(msg)
            } catch (e: Exception) {
                Log.e(TAG, "Failed to send result: ${e.message}")
            }
        }

        fun sendStartResult(messenger: Messenger, handle: Int, fds: Map<String, ParcelFileDescriptor>) {
            try {
                // The handle goes in arg1. The data bundle is attached only when at least one fd
                // was found, so an empty map sends no bundle.
                val msg = Message.obtain(null, 10)
                msg.arg1 = handle
                if (fds.isNotEmpty()) {
                    val bundle = Bundle()
                    for ((name, pfd) in fds) {
                        bundle.putParcelable(name, pfd)
                    }
                    msg.data = bundle
                }
                messenger.send(msg)
            } catch (e: Exception) {
                Log.e(TAG, "Failed to send start result: ${e.message}")
            } finally {
                // Close our dup'd fds — Binder dup'd them during send
                for (pfd in fds.values) {
                    try { pfd.close() } catch (_: Exception) {}
                }
            }
        }

        /**
         * Look up the wg-go socket fds for the given handle and wrap them in
         * ParcelFileDescriptors so the main process can `protect()` them.
         */
        fun collectWgSockets(handle: Int): Map<String, ParcelFileDescriptor> {
            // Both lookups are required. If either method is missing, no fds are returned at all.
            val mGetSock4 = wgSock4 ?: return emptyMap()
            val mGetSock6 = wgSock6 ?: return emptyMap()
            val result = HashMap<String, ParcelFileDescriptor>(2)

            // Each family is looked up independently, so the result can hold zero, one or two
            // entries.
            for ((name, m) in listOf("wg_sock4" to mGetSock4, "wg_sock6" to mGetSock6)) {
                try {
                    // Query on a worker thread, bounded by a 3-second timeout.
                    val future = CompletableFuture.supplyAsync(IntSupplierTask(m, handle))
                    // A timeout or a failure in the call is caught below, and only that socket is
                    // skipped.
                    val rawFd = future.get(3, TimeUnit.SECONDS) as Int

                    if (rawFd < 0) {
                        Log.d(TAG, "   no wg socket for $name (fd=$rawFd)")
                        continue
                    }

                    // fromFd() duplicates the descriptor; wg-go keeps its own copy.
                    result[name] = ParcelFileDescriptor.fromFd(rawFd)
                    Log.d(TAG, "   wg socket $name fd=$rawFd handed to main process for protect()")
                } catch (e: Exception) {
                    Log.w(TAG, "   $name lookup failed: ${e.message} — socket protection skipped")
                }
            }
            return result
        }
    }

    // ======================== instance fields ========================

    @Volatile var tunnelHandle: Int = -1
    @Volatile var pendingHandle: Long? = null
    val stateLock = Object()
    var isDestroyed = false

    // Handler thread that processes incoming control messages.
    val handlerThread = HandlerThread("WGIsolatedHandler").apply { start() }

    /**
     * Control messages run on handlerThread, one at a time and in arrival order, never on the main
     * thread.
     */
    val messenger = Messenger(WireGuardMessageHandler(this, handlerThread.looper, 0))

    // ======================== lifecycle ========================

    override fun onCreate() {
        super.onCreate()
        Log.d(TAG, "WireGuard isolated service created (PID=${android.os.Process.myPid()})")

        // Load wg-go in this process.
        try {
            // A load failure is only logged. The service still binds, with the wg-go entry points
            // left unset.
            GoBackend(applicationContext)
            WgGoEntryPoints.initNativeMethods()
            Log.d(TAG, "wg-go loaded in isolated process")
        } catch (e: Throwable) {
            Log.e(TAG, "Failed to load wg-go: ${e.message}", e)
        }
    }

    override fun onBind(intent: Intent?): IBinder {
        Log.d(TAG, "Client bound")
        return messenger.binder
    }

    /**
     * Stop the active WireGuard tunnel.
     * Guards against duplicate stop calls using tunnelHandle check.
     */
    fun stopTunnel() {
        val handle = tunnelHandle
        if (handle == -1) {
            return  // Already stopped or never started
        }

        // The handle is cleared before wg-go is asked to stop, so a repeated call returns early
        // even if the stop throws.
        tunnelHandle = -1
        pendingHandle = null
        activeHandles.remove(handle)

        try {
            Log.d(TAG, "Stopping WireGuard tunnel (handle=$handle)")
            // If the turn-off method is unset, no native stop happens, but the handle is already
            // cleared.
            wgTurnOffMethod?.invoke(null, handle)
            Log.d(TAG, "wg-go stopped")
        } catch (e: Exception) {
            Log.e(TAG, "Error stopping wg-go: ${e.message}")
        }
    }

    override fun onDestroy() {
        Log.d(TAG, "Service destroying, cleaning up all handles")

        // isDestroyed and the stop change together under stateLock.
        synchronized(stateLock) {
            isDestroyed = true
            stopTunnel()  // No-op if already stopped
        }

        WgGoEntryPoints.cleanupHandles()

        // Messages already queued still run before the looper stops.
        handlerThread.quitSafely()
        super.onDestroy()
    }
}
