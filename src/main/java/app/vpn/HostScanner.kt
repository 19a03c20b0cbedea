package app.vpn

import java.net.InetAddress
import kotlinx.coroutines.CoroutineScope

/**
 * Probes one address of a scan: its ping latency and, unless the scan is "quick", its open
 * common ports and its name. Null when nothing answers.
 */
class HostScanner(
    private val address: String,
    private val scanner: NetworkScanner,
    private val scanType: String,
) : suspend (CoroutineScope) -> Map<String, Any>? {

    override suspend fun invoke(scope: CoroutineScope): Map<String, Any>? {
        val latency = scanner.ping(address)
        val ports = if (scanType == "quick") emptyList() else {
            NetworkScanner.COMMON_PORTS.filter { NetworkScanner.isTcpPortOpen(it, 300, address) }
        }
        if (latency < 0 && ports.isEmpty()) return null
        val info = linkedMapOf<String, Any>(
            "ipAddress" to address, "isReachable" to (latency >= 0), "latency" to latency, "openPorts" to ports,
            "lastSeen" to System.currentTimeMillis(),
        )
        if (scanType != "quick") {
            val name = InetAddress.getByName(address).canonicalHostName
            if (name != address) info["hostname"] = name
        }
        return info
    }
}
