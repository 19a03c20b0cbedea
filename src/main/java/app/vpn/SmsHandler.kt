package app.vpn

import android.Manifest
import android.content.pm.PackageManager
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import android.provider.Telephony
import com.gartenix.android.MainActivity
import com.gartenix.android.vless.AltEntryLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The SMS reader behind channel 6 (MainActivity.securityScannerHandler), over the device's SMS
 * and contacts providers. A read without READ_SMS (or READ_CONTACTS for a contact) throws
 * SecurityException, as the providers do, and the channel answers its error. While monitoring,
 * each message that arrives in the inbox goes to Dart as onSmsReceived on the SMS channel.
 */
class SmsHandler(private val activity: MainActivity) {

    companion object {
        private const val TAG = "SmsHandler"

        private val COLUMNS = arrayOf(
            Telephony.Sms._ID, Telephony.Sms.ADDRESS, Telephony.Sms.BODY, Telephony.Sms.DATE,
            Telephony.Sms.TYPE, Telephony.Sms.READ,
        )
    }

    private var observer: ContentObserver? = null

    /** The newest inbox message that monitoring has seen. */
    private var lastSeenId = 0L

    fun hasSmsPermission(): Boolean =
        activity.checkSelfPermission(Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED

    /** The inbox, newest first, at most limit messages. */
    fun getSMSInbox(limit: Int): List<Map<String, Any?>> = readMessages(Telephony.Sms.Inbox.CONTENT_URI, limit)

    /** The messages of every box (inbox, sent, drafts, ...), newest first, at most limit. */
    fun getAllMessages(limit: Int): List<Map<String, Any?>> = readMessages(Telephony.Sms.CONTENT_URI, limit)

    /** All messages grouped by address, each newest first; the latest conversation comes first. */
    fun getConversations(): List<Map<String, Any?>> =
        readMessages(Telephony.Sms.CONTENT_URI, Int.MAX_VALUE).groupBy { it["address"] }.map { (address, messages) ->
            mapOf("address" to address, "messageCount" to messages.size, "messages" to messages)
        }

    /** Whether a contact has this number, as the contacts provider matches numbers. */
    fun hasContact(phoneNumber: String): Boolean {
        requirePermission(Manifest.permission.READ_CONTACTS)
        val uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber))
        return activity.contentResolver.query(uri, arrayOf(ContactsContract.PhoneLookup._ID), null, null, null)
            ?.use { it.count > 0 } ?: false
    }

    /** Watches the SMS provider for new inbox messages; false without READ_SMS. */
    fun startMonitoring(): Boolean {
        if (!hasSmsPermission()) return false
        if (observer != null) return true
        lastSeenId = newestInbox(1).firstOrNull()?.get("id") as Long? ?: 0L
        observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
            override fun onChange(selfChange: Boolean) = sendNewMessages()
        }.also { activity.contentResolver.registerContentObserver(Telephony.Sms.CONTENT_URI, true, it) }
        return true
    }

    fun stopMonitoring() {
        observer?.let { activity.contentResolver.unregisterContentObserver(it) }
        observer = null
    }

    /** Sends the inbox messages newer than the last seen to Dart, oldest first. */
    private fun sendNewMessages() {
        activity.mainScope.launch(Dispatchers.IO) {
            try {
                val arrived = synchronized(this@SmsHandler) {
                    newestInbox(Int.MAX_VALUE, lastSeenId).also { if (it.isNotEmpty()) lastSeenId = it[0]["id"] as Long }
                }
                withContext(Dispatchers.Main) {
                    arrived.asReversed().forEach { activity.smsChannel?.invokeMethod("onSmsReceived", it) }
                }
            } catch (e: Exception) {
                AltEntryLog.e(TAG, "Failed to read new SMS", e)
            }
        }
    }

    /** The inbox by arrival, newest first, down to the message after afterId. */
    private fun newestInbox(limit: Int, afterId: Long = 0L) =
        readMessages(Telephony.Sms.Inbox.CONTENT_URI, limit, "${Telephony.Sms._ID} DESC") { id -> id <= afterId }

    private fun readMessages(
        uri: Uri, limit: Int, order: String = "${Telephony.Sms.DATE} DESC", stopAt: (Long) -> Boolean = { false },
    ): List<Map<String, Any?>> {
        requirePermission(Manifest.permission.READ_SMS)
        val messages = ArrayList<Map<String, Any?>>()
        activity.contentResolver.query(uri, COLUMNS, null, null, order)?.use { cursor ->
            while (messages.size < limit && cursor.moveToNext() && !stopAt(cursor.getLong(0))) {
                messages += mapOf(
                    "id" to cursor.getLong(0), "address" to cursor.getString(1), "body" to cursor.getString(2),
                    "date" to cursor.getLong(3), "type" to cursor.getInt(4), "read" to (cursor.getInt(5) == 1),
                )
            }
        }
        return messages
    }

    private fun requirePermission(permission: String) {
        if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            throw SecurityException("$permission not granted")
        }
    }
}
