/*
 * Runs a connection attempt off the main thread, then finishes on the main thread. ConnectionTask
 * runs on the IO dispatcher and produces a result. StartVpnJob takes that result together with the
 * options and the Flutter callback. Any exception is turned into a scrubbed reason and given to
 * ConnectErrorJob, which also gets the callback.
 */
package app.vpn

import com.gartenix.android.MainActivity
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ConnectionStarter(
        val name: String,
        val address: String,
        val params: Map<String, Any>,
        val type: String,
        val activity: MainActivity,
        val callback: MethodChannel.Result
) {
    suspend fun start() {
        try {
            val options = ConnectOptions(name, address, type, params)

            val connected =
                    withContext(Dispatchers.IO) {
                        // The task gets a CheckpointCallback bound to the activity, the activity's
                        // connection manager, and the options built above.
                        ConnectionTask(
                                        CheckpointCallback(
                                                activity,
                                                4
                                        ),
                                        activity.connectionManager,
                                        options
                                )
                                .run()
                    }

            // The job objects are cast to suspend lambdas so that withContext can run them on the
            // main dispatcher, where they answer the callback.
            @Suppress("UNCHECKED_CAST")
            withContext(Dispatchers.Main, StartVpnJob(connected, activity, options, callback, null) as suspend CoroutineScope.() -> Any?)
        } catch (e: Exception) {
            // Failures from either the connection task or StartVpnJob land here.
            val reason = activity.scrubReason(e)
            @Suppress("UNCHECKED_CAST")
            withContext(Dispatchers.Main, ConnectErrorJob(activity, reason, callback, null) as suspend CoroutineScope.() -> Any?)
        }
    }

}
