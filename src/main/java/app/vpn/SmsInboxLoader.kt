package app.vpn

import com.gartenix.android.MainActivity
import com.gartenix.android.vless.AltEntryLog
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Reads the SMS inbox and delivers the list or the error on the main thread. */
class SmsInboxLoader(
    private val activity: MainActivity,
    private val limit: Int,
    private val consumer: MethodChannel.Result,
) {
    /**
     * A missing securityScannerHandler gives an empty list, not an error. The consumer is only
     * called on the main thread.
     */
    suspend fun run() {
        try {
            val smsList = activity.securityScannerHandler?.getSMSInbox(limit) ?: emptyList()
            withContext(Dispatchers.Main) {
                DeliverListJob(consumer, smsList, null).invoke(this, null)
            }
        } catch (e: Exception) {
            AltEntryLog.e(activity.TAG, "Failed to get SMS inbox", e)
            withContext(Dispatchers.Main) {
                InboxErrorJob(consumer, e, null).invoke(this, null)
            }
        }
    }
}
