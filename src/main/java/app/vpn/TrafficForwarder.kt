/*
 * Pumps packets both ways between the VPN TUN descriptor and the service's VLESS tunnel socket.
 * Two IO coroutines share one running flag: one feeds TUN input into the tunnel, and the other
 * writes tunnel data back to the TUN output. run suspends until both of them end.
 */
package app.vpn

import com.gartenix.android.GarteNixService
import com.gartenix.android.vless.AltEntryLog
import com.gartenix.android.vless.VlessDebugLogger
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// ==================== VLESS TRAFFIC FORWARDING ====================

/** Starts bidirectional traffic forwarding between TUN interface and VLESS tunnel. */
class TrafficForwarder(private val service: GarteNixService) {
    suspend fun run(scope: CoroutineScope) {
        try {
            // A missing interface, descriptor or tunnel socket makes run return quietly without
            // starting either direction.
            val pfd = service.vpnInterface ?: return
            val vpnFd = pfd.fileDescriptor ?: return
            // Both streams wrap the same descriptor: reads take packets leaving the device, and
            // writes inject packets back into it.
            val tunnelInput = FileInputStream(vpnFd)
            val tunnelOutput = FileOutputStream(vpnFd)

            val vless = service.vlessTunnelSocket ?: return

            // Both forwarders get this same flag instance, so a change made through it is seen by
            // both directions.
            val running = AtomicBoolean(true)

            @Suppress("UNCHECKED_CAST")
            val inbound = scope.launch(
                Dispatchers.IO,
                block = TunToVlessForwarder(running, tunnelInput, vless, service, null) as suspend CoroutineScope.() -> Unit,
            )
            @Suppress("UNCHECKED_CAST")
            val forwardingJob = scope.launch(
                Dispatchers.IO,
                block = VlessToTunForwarder(running, vless, tunnelOutput, service, null) as suspend CoroutineScope.() -> Unit,
            )

            AltEntryLog.d("GarteNixService", "✅ VLESS traffic forwarding started")
            // run stays suspended until both directions have finished, not just the first one to
            // stop.
            inbound.join()
            forwardingJob.join()
        } catch (e: Exception) {
            // Failures while opening the streams or starting the jobs are recorded here in both
            // the log and the VLESS debug logger.
            AltEntryLog.e("GarteNixService", "❌ VLESS traffic forwarding error", e)
            VlessDebugLogger.logError("GarteNixService.startVlessTrafficForwarding", "Traffic forwarding failed", e)
        }
    }
}
