/*
 * Turns broadcasts into Flutter calls or VPN state updates for one activity. It picks its
 * behaviour from the type code fixed at construction, not from the intent's action. Notification
 * types forward intent extras over activity.notificationChannel. The VPN state type filters out
 * dns_only mode and stale connect reports before launching RouteStateEmitter. Every other type is
 * treated as an error broadcast and goes to ErrorStateEmitter.
 */
package app.vpn

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.gartenix.android.MainActivity
import com.gartenix.android.vless.AltEntryLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class VpnBroadcastReceiver(
    val activity: MainActivity,
    val type: Int
) : BroadcastReceiver() {

    /**
     * Codes for the constructor's type; an instance only ever runs the branch for its own code,
     * and values outside 0 to 5 fall to the error branch.
     */
    companion object {
        const val TYPE_NOTIFICATION_TOKEN: Int = 0

        const val TYPE_NOTIFICATION_FORCE_LOGOUT: Int = 1

        const val TYPE_NOTIFICATION_DEVICE_KICKED: Int = 2

        const val TYPE_NOTIFICATION_SECURITY_ALERT: Int = 3

        const val TYPE_NOTIFICATION_GENERIC: Int = 4

        const val TYPE_VPN_STATE: Int = 5
    }

    /**
     * A null intent makes every extra null. The notification branches below still call Flutter,
     * with null values, while the token, state and error branches do nothing.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        when (this.type) {
            TYPE_NOTIFICATION_TOKEN -> {
                // Token refreshed - forward it to Flutter
                val token = intent?.getStringExtra("token")
                // A missing token sends nothing, unlike the other notification branches, which
                // forward absent extras as null.
                if (token != null) {
                    AltEntryLog.i(activity.TAG, "FCM token received, forwarding to Flutter")
                    // If notificationChannel is unset, the safe call drops the event after the log
                    // line has already been written.
                    activity.notificationChannel?.invokeMethod("onTokenRefresh", mapOf(
                        "token" to token
                    ))
                }
            }
            TYPE_NOTIFICATION_FORCE_LOGOUT -> {
                // Force logout - notify Flutter
                AltEntryLog.i(activity.TAG, "Force logout notification received, forwarding to Flutter")
                // Snake_case extra names are renamed to camelCase keys for Flutter.
                activity.notificationChannel?.invokeMethod("onForceLogout", mapOf(
                    "reason" to intent?.getStringExtra("reason"),
                    "kickedBy" to intent?.getStringExtra("kicked_by"),
                    "newDeviceInfo" to intent?.getStringExtra("new_device_info")
                ))
            }
            TYPE_NOTIFICATION_DEVICE_KICKED -> {
                // This device was kicked - notify Flutter
                AltEntryLog.i(activity.TAG, "Device kicked notification received, forwarding to Flutter")
                activity.notificationChannel?.invokeMethod("onDeviceKicked", mapOf(
                    "reason" to intent?.getStringExtra("reason"),
                    "kickedBy" to intent?.getStringExtra("kicked_by"),
                    "message" to intent?.getStringExtra("message")
                ))
            }
            TYPE_NOTIFICATION_SECURITY_ALERT -> {
                // Security-related notification - notify Flutter
                AltEntryLog.i(activity.TAG, "Security alert notification received, forwarding to Flutter")
                // actionRequired is false when the extra is absent, but null when the intent
                // itself is null.
                activity.notificationChannel?.invokeMethod("onSecurityAlert", mapOf(
                    "alertType" to intent?.getStringExtra("alert_type"),
                    "message" to intent?.getStringExtra("message"),
                    "severity" to intent?.getStringExtra("severity"),
                    "actionRequired" to intent?.getBooleanExtra("action_required", false)
                ))
            }
            TYPE_NOTIFICATION_GENERIC -> {
                // Generic/informational notification - forward to Flutter
                AltEntryLog.d(activity.TAG, "Generic notification received, forwarding to Flutter")
                activity.notificationChannel?.invokeMethod("onNotification", mapOf(
                    "type" to intent?.getStringExtra("type"),
                    "title" to intent?.getStringExtra("title"),
                    "body" to intent?.getStringExtra("body"),
                    "data" to intent?.getStringExtra("data")
                ))
            }
            TYPE_VPN_STATE -> {
                // Broadcasts without a state extra are ignored.
                intent?.getStringExtra("state")?.let { state ->
                    AltEntryLog.d(activity.TAG, "📡 Received VPN state broadcast: $state (currentVpnType=${activity.getActiveVpnType()})")

                    // DNS-only VPN state handling
                    if (activity.getActiveVpnType() == "dns_only") {
                        // In dns_only mode the state bypasses both the stale-connect filter and
                        // RouteStateEmitter.
                        activity.sendDnsState(state, null)
                        return
                    }

                    // Ignore "connected" broadcasts that arrive shortly after a disconnect
                    if (state.equals("connected", ignoreCase = true) &&
                        activity.lastDisconnectTime > 0) {
                        // This applies only when the state is "connected" in any letter case and a
                        // disconnect time has been recorded. Example: a disconnect 3000 ms ago
                        // gives 3000 < 10000, so the broadcast is dropped. After 10 s it passes,
                        // and other states are never filtered.
                        val timeSinceDisconnect = System.currentTimeMillis() - activity.lastDisconnectTime
                        if (timeSinceDisconnect < 10000) {
                            AltEntryLog.w(activity.TAG, "⚠️ Ignoring stale 'connected' broadcast — disconnect was ${timeSinceDisconnect}ms ago")
                            return
                        }
                    }
                    // Processing runs later as a coroutine on activity.mainScope, so onReceive
                    // returns first.
                    activity.mainScope.launch(block = RouteStateEmitter(null, activity, state) as suspend CoroutineScope.() -> Unit)
                }
            }
            else -> {
                // Only broadcasts carrying error_message are handled. The vpn_type extra is
                // reported when present, otherwise the currently active VPN type.
                intent?.getStringExtra("error_message")?.let { errorMessage ->
                    val errorVpnType = intent.getStringExtra("vpn_type")
                        ?: activity.getActiveVpnType()
                    AltEntryLog.e(activity.TAG, "📡 Received VPN error broadcast: $errorMessage (vpnType=$errorVpnType, currentVpnType=${activity.getActiveVpnType()})")

                    // As in the state branch, the error is passed to ErrorStateEmitter
                    // asynchronously on mainScope.
                    activity.mainScope.launch(block = ErrorStateEmitter(errorMessage, errorVpnType, activity, null) as suspend CoroutineScope.() -> Unit)
                }
            }
        }
    }
}
