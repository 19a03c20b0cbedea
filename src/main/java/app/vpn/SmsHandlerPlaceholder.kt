// TEMPORARY placeholder until issue 11: replaced by the real class.
package app.vpn

import android.content.Context

/** The SMS reader behind channel 6 (MainActivity.securityScannerHandler): only the members called. */
class SmsHandler(val context: Context) {
    fun getSMSInbox(limit: Int): List<Map<String, Any?>> = throw NotImplementedError()
    fun getAllMessages(limit: Int): List<Map<String, Any?>> = throw NotImplementedError()
    fun startMonitoring(): Boolean = throw NotImplementedError()
    fun stopMonitoring(): Unit = throw NotImplementedError()
    fun hasSmsPermission(): Boolean = throw NotImplementedError()
    fun getConversations(): List<Map<String, Any?>> = throw NotImplementedError()
    fun hasContact(phoneNumber: String): Boolean = throw NotImplementedError()
}
