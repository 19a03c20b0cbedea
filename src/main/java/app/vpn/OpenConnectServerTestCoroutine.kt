/*
 * Checks whether a TCP connection to host and port can be opened. It answers the Flutter call with
 * true on success or false on any exception, on the main dispatcher either way.
 */
package app.vpn

import com.gartenix.android.MainActivity
import com.gartenix.android.vless.AltEntryLog
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.InetSocketAddress

class OpenConnectServerTestCoroutine(
    val port: Int,
    val activity: MainActivity,
    val settings: MethodChannel.Result,
    val host: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val socket = java.net.Socket()
            // The 5000 ms limit covers only the connect, because InetSocketAddress has already
            // resolved the host name when it is built.
            socket.connect(InetSocketAddress(host, port), 5000)
            socket.close()
            withContext(Dispatchers.Main, TrueResultDeliverer(settings, null) as suspend CoroutineScope.() -> Unit)
        } catch (e: Exception) {
            AltEntryLog.w(activity.TAG, "OpenConnect server test failed: ${e.message}")
            withContext(Dispatchers.Main, FalseResultDeliverer(settings, null) as suspend CoroutineScope.() -> Unit)
        }
    }
}
