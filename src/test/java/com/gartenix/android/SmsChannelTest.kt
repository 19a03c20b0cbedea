package com.gartenix.android

import android.Manifest
import com.gartenix.android.example.DartSide
import com.gartenix.android.example.DartSide.Reply
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SmsChannelTest {
    private fun startWithMessages(): DartSide {
        val dart = DartSide.start()
        dart.grant(Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS)
        dart.putSms("+4915100000001", "your code is 1234", date = 1_000)
        dart.putSms("+4915100000002", "parcel waiting: http://example.test", date = 3_000)
        dart.putSms("+4915100000001", "see you", date = 4_000, type = 2)
        dart.putSms("+4915100000001", "call me", date = 2_000)
        return dart
    }

    @Suppress("UNCHECKED_CAST")
    private fun bodies(reply: Reply) = (reply.value as List<Map<String, Any?>>).map { it["body"] }

    @Test
    fun theInboxIsNewestFirstWithinTheLimit() {
        val dart = startWithMessages()
        assertEquals(listOf("parcel waiting: http://example.test", "call me"), bodies(dart.call("sms", "getSMSInbox", mapOf("limit" to 2))))
        dart.close()
    }

    @Test
    fun allMessagesTakeEveryBoxNewestFirstWithinTheLimit() {
        val dart = startWithMessages()
        val reply = dart.call("sms", "getAllMessages", mapOf("limit" to 3))
        assertEquals(listOf("see you", "parcel waiting: http://example.test", "call me"), bodies(reply))
        dart.close()
    }

    @Test
    fun conversationsGroupTheMessagesByAddress() {
        val dart = startWithMessages()
        val conversations = dart.call("sms", "getConversations").value as List<Map<String, Any?>>
        assertEquals(
            listOf("+4915100000001" to listOf("see you", "call me", "your code is 1234"), "+4915100000002" to listOf("parcel waiting: http://example.test")),
            conversations.map { it["address"] to (it["messages"] as List<Map<String, Any?>>).map { m -> m["body"] } },
        )
        assertEquals(3, conversations[0]["messageCount"])
        dart.close()
    }

    @Test
    fun isKnownContactAnswersFromTheContacts() {
        val dart = startWithMessages()
        dart.putContact("Alice", "+49 151 00000001")
        assertEquals(Reply("success", true), dart.call("sms", "isKnownContact", mapOf("phoneNumber" to "+4915100000001")))
        assertEquals(Reply("success", false), dart.call("sms", "isKnownContact", mapOf("phoneNumber" to "+4915100000002")))
        dart.close()
    }

    @Test
    fun withoutThePermissionHasPermissionsIsFalseAndTheReadsAnswerTheError() {
        val dart = DartSide.start()
        assertEquals(Reply("success", false), dart.call("sms", "hasPermissions"))
        val denied = Reply("error", code = "SMS_ERROR", message = "android.permission.READ_SMS not granted")
        assertEquals(denied, dart.call("sms", "getSMSInbox"))
        assertEquals(denied, dart.call("sms", "getConversations"))
        assertEquals(Reply("success", false), dart.call("sms", "startSMSMonitoring"))
        assertEquals(
            Reply("error", code = "CONTACT_ERROR", message = "android.permission.READ_CONTACTS not granted"),
            dart.call("sms", "isKnownContact", mapOf("phoneNumber" to "+4915100000001")),
        )
        dart.grant(Manifest.permission.READ_SMS)
        assertEquals(Reply("success", true), dart.call("sms", "hasPermissions"))
        assertEquals(Reply("success", emptyList<Any>()), dart.call("sms", "getSMSInbox"))
        dart.close()
    }

    @Test
    fun aMessageArrivingWhileMonitoringReachesDart() {
        val dart = startWithMessages()
        assertEquals(Reply("success", true), dart.call("sms", "startSMSMonitoring"))
        dart.putSms("+4915100000003", "you won a prize", date = 5_000)
        val arrived = dart.awaitReceived { it.method == "onSmsReceived" }
        assertEquals("com.gartenix.android/sms", arrived?.channel)
        assertEquals(listOf("+4915100000003", "you won a prize"), (arrived?.value as Map<*, *>).let { listOf(it["address"], it["body"]) })
        dart.call("sms", "stopSMSMonitoring")
        dart.putSms("+4915100000003", "second prize", date = 6_000)
        dart.settle()
        assertEquals(1, dart.received.count { it.method == "onSmsReceived" })
        dart.close()
    }
}
