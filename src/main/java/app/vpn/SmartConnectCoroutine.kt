package app.vpn

import com.gartenix.android.MainActivity
import com.gartenix.android.vless.AltEntryLog
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs smart connect on the IO dispatcher and hands the outcome to the
 * main thread.
 */
internal suspend fun MainActivity.smartConnectCoroutine(hostname: String, dnsEntry: String?, service: Map<String, Any?>?, uuid: String, onDone: MethodChannel.Result) {
    try {
        val options = ConnectOptions(hostname, dnsEntry, uuid, service)
        val manager = connectionManager
        val activityCallback = CheckpointCallback(this@smartConnectCoroutine, 3)
        // The connection task runs on IO so the main thread never blocks while connecting.
        val success = withContext(Dispatchers.IO) { ConnectionTask(activityCallback, manager, options).run() }
        // The continuation runs on Main with the task's success result and the same options.
        @Suppress("UNCHECKED_CAST")
        withContext(Dispatchers.Main, VpnStartContinuation(success, this@smartConnectCoroutine, options, onDone, null) as suspend CoroutineScope.() -> Any?)
    } catch (e: Exception) {
        AltEntryLog.e(TAG, "Smart connect failed", e)
        // Exceptions from building options or connecting go to the handler on Main.
        @Suppress("UNCHECKED_CAST")
        withContext(Dispatchers.Main, ConnectErrorHandler(this@smartConnectCoroutine, e, onDone, null) as suspend CoroutineScope.() -> Any?)
    }
}
