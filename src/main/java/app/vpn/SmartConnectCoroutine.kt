package app.vpn

import app.channel.ReportErrorCallback
import com.gartenix.android.MainActivity
import com.gartenix.android.vless.AltEntryLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs smart connect on the IO dispatcher and hands the outcome to the
 * main thread.
 */
internal suspend fun MainActivity.smartConnectCoroutine(hostname: String, dnsEntry: String?, service: Map<String, Any?>?, uuid: String, onDone: ReportErrorCallback) {
    try {
        val options = ConnectOptions(hostname, dnsEntry, uuid, service)
        val manager = connectionManager
        val activityCallback = ActivityCallback(this@smartConnectCoroutine, 3)
        // The connection task runs on IO so the main thread never blocks while connecting.
        val success = withContext(Dispatchers.IO) { ConnectionTask(activityCallback, manager, options) }
        // The continuation runs on Main with the task's success result and the same options.
        withContext(Dispatchers.Main) { VpnStartContinuation(success, this@smartConnectCoroutine, options, onDone) }
    } catch (e: Exception) {
        AltEntryLog.e(TAG, "Smart connect failed", e)
        // Exceptions from building options or connecting go to the handler on Main.
        withContext(Dispatchers.Main) { ConnectErrorHandler(this@smartConnectCoroutine, e, onDone) }
    }
}
