package app.vpn

import channel.ResultCallback
import com.gartenix.android.MainActivity
import com.gartenix.android.vless.AltEntryLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.InetSocketAddress

class OpenConnectServerTestCoroutine(
    val port: Int,
    val activity: MainActivity,
    val settings: ResultCallback,
    val host: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // True only if a TCP connection opens within 5000 ms; any exception, an unresolvable
            // host included, gives false.
            val socket = java.net.Socket()
            socket.connect(InetSocketAddress(host, port), 5000)
            socket.close()
            withContext(Dispatchers.Main, TrueResultDeliverer(settings))
        } catch (e: Exception) {
            AltEntryLog.w(activity.TAG, "OpenConnect server test failed: ${e.message}")
            withContext(Dispatchers.Main, FalseResultDeliverer(settings))
        }
    }
}
