/*
 * Holds the mutable VLESS tunnel state that separate connect, disconnect and force-cleanup task
 * objects receive and work on, and runs each task on the IO dispatcher. Each task is given this
 * manager itself, so these public fields are how the tasks and the status methods share state.
 * Status is reported from VpnKillSwitch's tunnel check, and getStatus also rewrites isConnected to
 * agree with it. Traffic counters are only stored here, and updateStatistics replaces them rather
 * than adding to them.
 */
package com.gartenix.android

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.vpn.VlessConnectTask
import app.vpn.VlessDisconnectTask
import app.vpn.VlessForceCleanupTask
import app.vpn.VpnKillSwitch
import com.gartenix.android.vless.AltEntryLog
import com.gartenix.android.vless.LogScrubber
import javax.net.ssl.SSLSocket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext

/**
 * VLESS Protocol Manager
 *
 * Delegates connection logic to task classes (VlessConnectTask,
 * VlessDisconnectTask, VlessForceCleanupTask) and holds the shared state
 * those tasks read and mutate.
 */
class VlessManager(val context: Context) {

    val TAG = "VlessManager"

    // ── Shared State ───────────────────────────────────────────────────────

    var tunnelSocket: SSLSocket? = null

    var tunnelJob: Job? = null

    /**
     * A local flag that getStatus overwrites to match the system tunnel state, so it can change
     * even when no task runs.
     */
    var isConnected = false

    /**
     * Volatile makes a value written on an IO thread visible to readers on other threads; the
     * other fields here have no such guarantee.
     */
    @Volatile
    var lastStartError: String? = null

    var bytesSent: Long = 0
    var bytesReceived: Long = 0

    /**
     * Read by getStatus for the serverEndpoint and realitySni entries; nothing in this class
     * assigns it.
     */
    var currentConfig: Map<String, Any?>? = null
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    // ── Task Delegation ────────────────────────────────────────────────────

    suspend fun connect(configMap: Map<String, Any?>): Boolean {
        // This runs on the caller's thread before the switch to IO, so the config reaches
        // LogScrubber before any task code runs.
        LogScrubber.rememberAltEntry(configMap)
        return withContext(Dispatchers.IO) {
            // this@VlessManager is needed because, inside withContext, a plain this would be the
            // coroutine scope, not the manager.
            VlessConnectTask(this@VlessManager, configMap).run()
        }
    }

    suspend fun disconnect(): Boolean {
        // Like connect, this runs on the IO dispatcher and returns the task's own Boolean result.
        return withContext(Dispatchers.IO) {
            VlessDisconnectTask(this@VlessManager).run()
        }
    }

    suspend fun forceCleanup(): Boolean {
        return withContext(Dispatchers.IO) {
            VlessForceCleanupTask(this@VlessManager).run()
        }
    }

    // ── Simple Status Methods ──────────────────────────────────────────────

    fun getStatus(): Map<String, Any?> {
        // The reported connected value comes from this check, not from isConnected.
        val systemVpnActive = VpnKillSwitch.isTunnelUp()

        // Sync local state with system VPN state
        if (systemVpnActive && !isConnected) {
            AltEntryLog.d(TAG, "📡 System VPN is active but local state is disconnected - syncing")
            isConnected = true
        } else if (!systemVpnActive && isConnected) {
            AltEntryLog.d(TAG, "📡 System VPN is inactive but local state is connected - syncing")
            isConnected = false
        }

        // A missing config, a missing key or a stored null all turn into an empty string here.
        return mapOf(
            "connected" to systemVpnActive,
            "protocol" to "vless",
            "serverEndpoint" to (currentConfig?.get("serverEndpoint") ?: ""),
            "realitySni" to (currentConfig?.get("realitySni") ?: "")
        )
    }

    fun getStatistics(): Map<String, Any?> {
        return mapOf(
            "bytesSent" to bytesSent,
            "bytesReceived" to bytesReceived
        )
    }

    /**
     * The counters are assigned, not added to: calling with (100, 50) and then (30, 10) leaves 30
     * and 10.
     */
    fun updateStatistics(sent: Long, received: Long) {
        bytesSent = sent
        bytesReceived = received
    }

    /**
     * Unlike getStatus, this asks ConnectivityManager directly, first about the active network and
     * then about every network.
     */
    fun isSystemVpnConnected(): Boolean {
        try {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            // First check active network
            val activeNetwork = connectivityManager.activeNetwork
            if (activeNetwork != null) {
                val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                if (capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true) {
                    AltEntryLog.d(TAG, "📡 VPN detected on active network")
                    return true
                }
            }

            // Check all networks as backup
            for (network in connectivityManager.allNetworks) {
                val capabilities = connectivityManager.getNetworkCapabilities(network)
                if (capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true) {
                    AltEntryLog.d(TAG, "📡 VPN detected on network: $network")
                    return true
                }
            }

            AltEntryLog.d(TAG, "📡 No VPN detected on any network")
        } catch (e: Exception) {
            AltEntryLog.e(TAG, "❌ Error checking system VPN state", e)
        }
        // This is reached both when no VPN transport is found and after an exception, so false
        // does not tell the two apart.
        return false
    }
}
