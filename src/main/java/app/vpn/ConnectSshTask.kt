package app.vpn

import android.content.Intent
import com.gartenix.android.MainActivity
import com.gartenix.android.GarteNixService
import com.gartenix.android.vless.AltEntryLog
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * SSH VPN connection task. Starts [GarteNixService] for an SSH connection and
 * reports the outcome on the main thread.
 */
class ConnectSshTask(
    private val activity: MainActivity,
    private val config: Map<*, *>,
    private val statusCallback: MethodChannel.Result,
) {
    /**
     * Marks the active type as SSH before the service starts, so state is already set if the
     * service reports back quickly.
     */
    suspend fun run() {
        try {
            AltEntryLog.d(activity.TAG, "Connecting SSH...")

            activity.activeVpnType = "ssh"

            // Report connecting state
            activity.sshSink?.success(mapOf("state" to "connecting"))

            // Start VPN service with proper action for foreground service
            val serviceIntent =
                Intent(activity, GarteNixService::class.java).apply {
                    action = "com.gartenix.android.ACTION_CONNECT"
                    putExtra("vpn_type", "ssh")
                    // Intent extras need a Serializable value and a plain Map<*, *> is not one, so
                    // the entries are copied into a HashMap.
                    putExtra("config", HashMap(config)) // Convert to HashMap for Intent
                }
            activity.startForegroundService(serviceIntent)

            // The result is reported on the main thread only after the start command has been
            // sent.
            withContext(Dispatchers.Main, SshStartCoroutine(null, activity, statusCallback) as suspend CoroutineScope.() -> Any?)
        } catch (e: Exception) {
            // Any failure, including one thrown by startForegroundService, goes to the error path
            // on the main thread.
            AltEntryLog.e(activity.TAG, "SSH connection error", e)
            withContext(Dispatchers.Main, ConnectErrorCoroutine(activity, e, statusCallback, null) as suspend CoroutineScope.() -> Any?)
        }
    }
}
