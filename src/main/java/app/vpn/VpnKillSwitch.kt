package app.vpn

import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import com.gartenix.android.GarteNixService
import com.gartenix.android.vless.AltEntryLog

/**
 * The kill switch and tunnel state, kept apart from the per-protocol statistics of
 * VpnStatusUtils (moved here with their lines as they were).
 */
internal object VpnKillSwitch {
    /**
     * Removes both the armed boot and the lost reason, so getKillSwitchStatus afterwards neither
     * rearms nor reports a lost block.
     */
    internal fun clearKillSwitchFlags(context: Context) {
        context.getSharedPreferences("vpn_settings", Context.MODE_PRIVATE)
            .edit().remove("kill_switch_armed_boot").remove("kill_switch_block_lost").apply()
    }

    /**
     * With no running service, the persisted "kill_switch_active" flag answers, and it is false if
     * never written.
     */
    internal fun isKillSwitchActive(context: Context): Boolean {
        val service = GarteNixService.serviceInstance
        return service?.isKillSwitchActive ?:
            context.getSharedPreferences("vpn_settings", Context.MODE_PRIVATE)
                .getBoolean("kill_switch_active", false)
    }

    internal fun armKillSwitchOnBoot(context: Context) {
        val service = GarteNixService.serviceInstance
        // This is the same test as isTunnelUp. An interface held while the kill switch is active
        // is the block, not a real tunnel.
        val realTunnelUp = service != null && service.vpnInterface != null && !service.isKillSwitchActive
        val connectingNow = service?.activeConnectJob?.isActive == true
        // Nothing is armed unless a real tunnel is up or a connect job is still running.
        if (!realTunnelUp && !connectingNow) return
        // A DNS-only session does not arm the kill switch.
        if (GarteNixService.serviceInstance?.currentVpnType == "dns_only") return
        // Record the boot count at arm time so a later status check can tell a reboot from a
        // process death.
        context.getSharedPreferences("vpn_settings", Context.MODE_PRIVATE)
            .edit().putInt("kill_switch_armed_boot",
                Settings.Global.getInt(context.contentResolver, "boot_count", -1)).apply()
    }

    internal fun getKillSwitchStatus(context: Context): Map<String, Any?> {
        val prefs = context.getSharedPreferences("vpn_settings", Context.MODE_PRIVATE)
        // The kill switch counts as enabled only when it is configured on and not suspended.
        val persistedEnabled = prefs.getBoolean("kill_switch_enabled", false) &&
            !prefs.getBoolean("kill_switch_suspended", false)
        val service = GarteNixService.serviceInstance
        // The block was armed during this boot but the service is gone: bring the block back up.
        val bootCount = Settings.Global.getInt(context.contentResolver, "boot_count", -1)
        // Int.MIN_VALUE means never armed. Armed at boot 7 with boot_count still 7 and no service
        // means the process died, so the block is restarted.
        val needsRearm = service == null && persistedEnabled &&
            prefs.getInt("kill_switch_armed_boot", Int.MIN_VALUE).let { it != Int.MIN_VALUE && it == bootCount }
        val rearmed = if (needsRearm) {
            try {
                context.startForegroundService(Intent(context, GarteNixService::class.java).apply {
                    action = "com.gartenix.android.ACTION_ACTIVATE_KILL_SWITCH"
                })
                true
            } catch (e: Exception) {
                AltEntryLog.w("GarteNixService", "Could not restart the kill switch block: ${e.message}")
                false
            }
        } else false
        // A successful restart request counts as a live controller, so this call does not also
        // mark the block lost.
        val controllerAlive = service != null || rearmed

        // A block armed during an earlier boot was lost to a restart; one armed during this boot
        // with nothing holding it any more was lost otherwise.
        val stopReason = if (!persistedEnabled ||
            prefs.getInt("kill_switch_armed_boot", Int.MIN_VALUE) == Int.MIN_VALUE) StopReason.NONE
        else when {
            // Armed at boot 7 but now at boot 8 gives BY_RESTART. Armed this boot with no service
            // and a failed restart gives OTHER.
            prefs.getInt("kill_switch_armed_boot", Int.MIN_VALUE) != bootCount -> StopReason.BY_RESTART
            controllerAlive -> StopReason.NONE
            else -> StopReason.OTHER
        }
        // Removing the armed boot records the loss once. Later calls see the sentinel and report
        // NONE, while the lost reason stays until clearKillSwitchFlags.
        if (stopReason != StopReason.NONE) {
            prefs.edit().remove("kill_switch_armed_boot")
                .putBoolean("kill_switch_active", false)
                .putString("kill_switch_block_lost",
                    if (stopReason == StopReason.BY_RESTART) "reboot" else "lost").apply()
        }

        val activeEnabled = service?.isKillSwitchActive == true
        val tunnelUp = isTunnelUp()
        val isDnsOnly = service?.currentVpnType == "dns_only"
        // A DNS-only session holding an interface is never reported as connected.
        val tunnelState = when {
            tunnelUp && !isDnsOnly -> "connected"
            service?.activeConnectJob?.isActive == true -> "connecting"
            else -> "disconnected"
        }
        // "enabled" needs the setting on plus enforcement: the service's block, a real non-DNS
        // tunnel, or the restart just requested. "appPath" defaults to true without a service.
        val result = mutableMapOf<String, Any?>(
            "enabled" to (persistedEnabled && (activeEnabled || (tunnelUp && !isDnsOnly) || rearmed)),
            "tunnelState" to tunnelState, "appPath" to (service?.holdHasAppPath ?: true))
        val lostReason = prefs.getString("kill_switch_block_lost", null)
        result["blockLost"] = lostReason != null                 // flag presence IS the lost state
        lostReason?.let { result["blockLostReason"] = it }       // "reboot" or "lost"
        return result
    }

    /**
     * An interface counts as a tunnel only while the kill switch block is not active.
     */
    internal fun isTunnelUp(): Boolean {
        val service = GarteNixService.serviceInstance
        return service != null && service.vpnInterface != null && !service.isKillSwitchActive
    }

    /**
     * Null below API 29, when there is no service, or if reading throws. Otherwise the pair is
     * (always-on, lockdown).
     */
    internal fun readAlwaysOnState(): Pair<Boolean, Boolean>? {
        if (Build.VERSION.SDK_INT < 29) return null
        val service = GarteNixService.serviceInstance ?: return null
        return try { Pair(service.isAlwaysOn, service.isLockdownEnabled) }
        catch (e: Exception) {
            AltEntryLog.w("GarteNixService", "Could not read the always-on state: ${e.message}")
            null
        }
    }
}
