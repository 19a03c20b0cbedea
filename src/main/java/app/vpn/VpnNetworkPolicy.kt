/*
 * Picks a network-probe policy for a connect stage and waits for the device's default network to
 * become a VPN. waitUntil is a generic deadline poll. awaitDefaultNetwork first drops any non-VPN
 * process binding and then polls every 100 ms for an active network with VPN transport. It then
 * releases the binding again and rereads that network, returning null on timeout or on a read
 * failure. forCheckpoint returns only Standard, Strict or Fallback.
 */
package app.vpn

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.SystemClock
import android.util.Log
import logging.ErrorLogger
import com.gartenix.android.WireGuardIsolatedService
import com.wireguard.android.backend.GoBackend
import kotlinx.coroutines.delay

sealed class VpnNetworkPolicy : ProbeMarker {

    // Polls check every step ms until it holds (true) or the timeout runs out (false).
    suspend fun waitUntil(
        timeout: Long,
        step: Long,
        clock: () -> Long,
        check: () -> Boolean,
    ): Boolean {
        val deadline = clock.invoke() + timeout
        while (!check.invoke()) {
            // The last sleep is clipped to the time left. For timeout 250 and step 100, it sleeps
            // 100, 100 and 50, then makes a final check at the deadline before returning false.
            val remaining = deadline - clock.invoke()
            if (remaining <= 0L) return false
            delay(minOf(step, remaining))
        }
        return true
    }

    suspend fun awaitDefaultNetwork(context: Context, timeoutMs: Long): Network? {
        val cm = context.getSystemService(ConnectivityManager::class.java) ?: return null
        releaseProcessBinding(cm)
        val available = Default.waitUntil(
            timeout = timeoutMs,
            step = 100L,
            clock = { SystemClock.elapsedRealtime() },
            check = {
                cm.activeNetwork
                    ?.let { cm.getNetworkCapabilities(it) }
                    ?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
            },
        )
        // The release is repeated after the wait, so a non-VPN binding set during polling is also
        // dropped.
        if (available) releaseProcessBinding(cm)
        return if (available) {
            try {
                // The VPN check runs again because the active network may have changed since the
                // last poll; the result is null if it lost VPN transport.
                cm.activeNetwork?.takeIf { cm.getNetworkCapabilities(it)?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true }
            } catch (e: Exception) {
                ErrorLogger.report("Could not read the active network: ", e.message, "VpnDefaultNetwork")
                null
            }
        } else null
    }

    object Default : VpnNetworkPolicy()

    object Standard : VpnNetworkPolicy()

    object BypassAndroidScopeFirstHop : VpnNetworkPolicy()

    object Fallback : VpnNetworkPolicy()

    object Strict : VpnNetworkPolicy()

    companion object {
        @JvmStatic
        fun forCheckpoint(
            checkpoint: ConnectStage,
            bypassEligible: Boolean,
            fallbackArmed: Boolean,
        ): ProbeMarker = when (checkpoint) {
            ConnectStage.GATE,
            ConnectStage.BYPASS -> when {
                // GATE or BYPASS with bypassEligible false and fallbackArmed true gives Strict;
                // any other pair gives Standard.
                !bypassEligible && fallbackArmed -> Strict
                else -> Standard
            }
            ConnectStage.PAIRING -> Fallback
        }

        // Drops a process binding to any network that is not a VPN, so probes follow the default network.
        @JvmStatic
        fun releaseProcessBinding(cm: ConnectivityManager) {
            try {
                val bound = cm.boundNetworkForProcess ?: return
                val capabilities = cm.getNetworkCapabilities(bound)
                // A binding with VPN transport is kept, while one whose capabilities are null
                // counts as non-VPN and is released.
                if (capabilities != null &&
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                ) {
                    return
                }
                cm.bindProcessToNetwork(null)
                Log.d(
                    "VpnDefaultNetwork",
                    "Released the process binding to $bound: probes follow the default network",
                )
            } catch (e: Exception) {
                ErrorLogger.report("Could not release the process network binding: ", e.message, "VpnDefaultNetwork")
            }
        }
    }
}
