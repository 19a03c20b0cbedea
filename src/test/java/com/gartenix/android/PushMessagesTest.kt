package com.gartenix.android

import com.gartenix.android.example.DartSide
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PushMessagesTest {
    /** Delivers each message as Firebase would and gives the calls that reached Dart. */
    private fun deliver(vararg messages: RemoteMessage): List<DartSide.ToDart> {
        val dart = DartSide.start()
        messages.forEach { dart.deliverPush(it) }
        dart.close()
        return dart.received.filter { it.channel == MainActivity.NOTIFICATION_CHANNEL }
    }

    private fun push(data: Map<String, String>, notification: RemoteMessage.Notification? = null) =
        RemoteMessage("1234567890", data, notification)

    @Test
    fun aDeviceKickedMessageReachesDartAsOnDeviceKicked() {
        val calls = deliver(push(mapOf("type" to "DEVICE_KICKED", "reason" to "limit", "kicked_by" to "admin", "message" to "bye")))
        assertEquals(
            listOf(DartSide.ToDart("invoke", MainActivity.NOTIFICATION_CHANNEL, "onDeviceKicked", mapOf("reason" to "limit", "kickedBy" to "admin", "message" to "bye"))),
            calls,
        )
    }

    @Test
    fun forceLogoutAndANewLoginReachDartAsOnForceLogout() {
        val calls = deliver(
            push(mapOf("type" to "force_logout", "reason" to "password changed")),
            push(mapOf("type" to "device_kicked_new_login", "kicked_by" to "user", "new_device_info" to "Pixel 8")),
        )
        assertEquals(
            listOf(
                "onForceLogout" to mapOf("reason" to "password changed", "kickedBy" to null, "newDeviceInfo" to null),
                "onForceLogout" to mapOf("reason" to null, "kickedBy" to "user", "newDeviceInfo" to "Pixel 8"),
            ),
            calls.map { it.method to it.value },
        )
    }

    @Test
    fun aSecurityAlertReachesDartWithItsDefaults() {
        val calls = deliver(push(mapOf("type" to "security_alert", "alert_type" to "new_login", "action_required" to "TRUE")))
        assertEquals(
            listOf("onSecurityAlert" to mapOf("alertType" to "new_login", "message" to "Security alert", "severity" to "medium", "actionRequired" to true)),
            calls.map { it.method to it.value },
        )
    }

    @Test
    fun aMessageOfAnUnknownKindReachesDartAsOnNotification() {
        val calls = deliver(
            push(mapOf("type" to "Promo", "body" to "50% off"), RemoteMessage.Notification("Sale", null)),
            push(mapOf("k" to "v")),
        )
        assertEquals(
            listOf(
                "onNotification" to mapOf("type" to "Promo", "title" to "Sale", "body" to "50% off", "data" to "{type=Promo, body=50% off}"),
                "onNotification" to mapOf("type" to "generic", "title" to "GarteNix", "body" to "", "data" to "{k=v}"),
            ),
            calls.map { it.method to it.value },
        )
    }

    @Test
    fun aNewTokenReachesDartAsOnTokenRefresh() {
        val dart = DartSide.start()
        dart.deliverToken("fcm-token-abc")
        assertEquals(
            listOf(DartSide.ToDart("invoke", MainActivity.NOTIFICATION_CHANNEL, "onTokenRefresh", mapOf("token" to "fcm-token-abc"))),
            dart.received.filter { it.channel == MainActivity.NOTIFICATION_CHANNEL },
        )
        dart.close()
    }
}
