package app.vpn2

import android.util.Log
import java.io.FileDescriptor
import java.util.concurrent.CancellationException
import javax.net.ssl.SSLSocket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Two-directional forwarder between the VPN TUN device and the SSL tunnel carrier.
 *
 * Upstream job: reads outbound IP packets from the TUN device and writes them
 * (framed as `[2-byte-len][packet]`) to the SSL socket.
 *
 * Downstream job: [ServerToTunJob], started on the same TUN device and socket.
 *
 * Both jobs are awaited in turn; afterwards the tunnel is marked down and the
 * manager is notified.
 */
internal class TrafficForwarder(
    private val scope: CoroutineScope,
    private val manager: OpenConnectManager,
    private val tunFd: FileDescriptor,
    private val tunnelSocket: SSLSocket
) {
    suspend fun run() {
        // Both directions are launched on the IO dispatcher before either is joined, so their
        // blocking reads run concurrently.
        val tunToServer = scope.launch(Dispatchers.IO) {
            TunToServerJob(manager, tunFd, tunnelSocket).run()
        }
        val serverToTun = scope.launch(Dispatchers.IO) {
            ServerToTunJob(manager, tunFd, tunnelSocket).run()
        }

        Log.d("OpenConnectManager", "✅ Traffic forwarding started")

        // join throws if this coroutine is cancelled. Catching it still lets the cleanup below
        // run.
        try {
            tunToServer.join()
        } catch (e: CancellationException) {
            // normal cancellation
        }
        try {
            serverToTun.join()
        } catch (e: CancellationException) {
            // normal cancellation
        }

        // This runs on every exit, including a normal stop. The flag is cleared and the manager is
        // signalled even when neither job failed.
        manager.tunnelUp.set(false)
        Log.d("OpenConnectManager", "🛑 Traffic forwarding stopped")
        manager.signalTunnelFailure()
    }
}
