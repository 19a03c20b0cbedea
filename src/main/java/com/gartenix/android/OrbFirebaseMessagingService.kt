/*
 * Receives push messages and relays them inside the app as local broadcasts, choosing the
 * broadcast action from the message's "type" data field. Kicked-device, forced-logout and
 * security-alert messages copy their own data fields into extras. Any other type, or none at all,
 * becomes a generic notification broadcast carrying a title and body. A refreshed push token is
 * broadcast in full the same way. Nothing is shown to the user here; only receivers registered in
 * this process with LocalBroadcastManager see these events.
 */
package com.gartenix.android

import android.content.Intent
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * Firebase Cloud Messaging Service
 *
 * Handles push notifications for:
 * - device_kicked: User's device was disconnected
 * - force_logout / device_kicked_new_login: User is logged out
 * - security_alert: Security events
 * - generic: General notifications
 */
class OrbFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * The data fields decide the branch. The message's notification part is read only in the
     * generic branch.
     */
    override fun onMessageReceived(message: RemoteMessage) {
        Log.i("OrbFCMService", "FCM message received from: ${message.from}")
        Log.d("OrbFCMService", "Message data: ${message.data}")

        // A message without a "type" field is handled as generic.
        val type = message.data["type"] ?: "generic"
        Log.i("OrbFCMService", "Notification type: $type")

        // Matching is case-insensitive, so "Force_Logout" selects the logout branch.
        when (type.lowercase()) {
            "device_kicked" -> {
                Log.i("OrbFCMService", "Processing device_kicked notification")
                // Missing fields stay null and are put as null String extras, so receivers must
                // allow for absent values.
                val reason = message.data["reason"]
                val kickedBy = message.data["kicked_by"]
                val messageText = message.data["message"]

                val intent = Intent("com.gartenix.android.DEVICE_KICKED").apply {
                    putExtra("reason", reason)
                    putExtra("kicked_by", kickedBy)
                    putExtra("message", messageText)
                }
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
                Log.i("OrbFCMService", "Device kicked broadcast sent")
            }

            "force_logout", "device_kicked_new_login" -> {
                // Both types produce the same FORCE_LOGOUT broadcast, and this log line does not
                // tell them apart.
                Log.i("OrbFCMService", "Processing force_logout notification")
                val reason = message.data["reason"]
                val kickedBy = message.data["kicked_by"]
                val newDeviceInfo = message.data["new_device_info"]

                val intent = Intent("com.gartenix.android.FORCE_LOGOUT").apply {
                    putExtra("reason", reason)
                    putExtra("kicked_by", kickedBy)
                    putExtra("new_device_info", newDeviceInfo)
                }
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
                Log.i("OrbFCMService", "Force logout broadcast sent")
            }

            "security_alert" -> {
                Log.i("OrbFCMService", "Processing security_alert notification")
                // Unlike the kicked and logout branches, every field here has a fixed fallback, so
                // none of these extras is null.
                val alertType = message.data["alert_type"] ?: "unknown"
                val messageText = message.data["message"] ?: "Security alert"
                val severity = message.data["severity"] ?: "medium"
                // Kotlin's toBoolean is true only for "true" in any letter case, so "yes", "1" or
                // a missing field all give false.
                val actionRequired = message.data["action_required"]?.toBoolean() ?: false

                val intent = Intent("com.gartenix.android.SECURITY_ALERT").apply {
                    putExtra("alert_type", alertType)
                    putExtra("message", messageText)
                    putExtra("severity", severity)
                    putExtra("action_required", actionRequired)
                }
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
                Log.i("OrbFCMService", "Security alert broadcast sent: $alertType ($severity)")
            }

            else -> {
                Log.d("OrbFCMService", "Processing generic notification")
                // Generic notification - show via broadcast for in-app handling
                val title = message.notification?.title ?: message.data["title"] ?: "GarteNix"
                val body = message.notification?.body ?: message.data["body"] ?: ""

                val intent = Intent("com.gartenix.android.NOTIFICATION").apply {
                    // This equals type: the spelling as sent, or "generic" when the field was
                    // absent, since lowercasing applied only to matching.
                    putExtra("type", message.data["type"] ?: type)
                    putExtra("title", title)
                    putExtra("body", body)
                    // The whole data map is flattened with Map.toString, for example "{type=news,
                    // title=Hi}", so receivers get text rather than structured values.
                    putExtra("data", message.data.toString())
                }
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
                Log.d("OrbFCMService", "Generic notification broadcast sent")
            }
        }
    }

    override fun onNewToken(token: String) {
        // Only the first 20 characters go to the log. The broadcast below carries the full token.
        Log.i("OrbFCMService", "FCM token refreshed: ${token.take(20)}...")
        // Broadcast new token to the app
        val intent = Intent("com.gartenix.android.FCM_TOKEN").apply {
            putExtra("token", token)
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }
}
