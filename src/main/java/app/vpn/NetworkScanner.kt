package app.vpn

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.nsd.NsdManager
import android.net.wifi.WifiManager
import android.util.Log
import androidx.core.app.NotificationCompat
import com.gartenix.android.R
import java.io.File
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.Inet4Address
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * The LAN scanner behind the scanner channel (MainActivity.statisticsHandler) and
 * NetworkScannerService. A scan probes every host of a CIDR, adds what ARP, mDNS and SSDP tell
 * of them, and hands each device found, the progress, the device list or the error to the
 * callbacks on the main thread. Beside it: network and internet info, ping, traceroute, speed
 * test, Wake-on-LAN, exports, baselines kept in shared preferences, scheduled scans and device
 * monitoring, which alerts new and missing devices between two scans.
 */
class NetworkScanner(val context: Context) {

    companion object {
        private const val TAG = "NetworkScanner"

        /** The ports that a normal or deep scan probes on each host. */
        @JvmField
        val COMMON_PORTS = listOf(21, 22, 23, 53, 80, 139, 443, 445, 548, 631, 3389, 5000, 8000, 8080, 8443, 9100)

        /** The mDNS service types asked for; MdnsResolveListener tells the device type from them. */
        private val MDNS_TYPES = listOf(
            "_airplay._tcp", "_googlecast._tcp", "_ipp._tcp", "_printer._tcp", "_hap._tcp", "_smb._tcp",
            "_afp._tcp", "_http._tcp",
        )
        private const val PARALLEL_HOSTS = 64
        private const val MAX_HOSTS = 4096
        private const val BASELINES = "network_scanner_baselines"
        private const val ALERTS_CHANNEL = "gartenix_scanner_alerts"
        private val HOP_LINE = Regex("^\\s*(\\d+)\\s+(\\S+)(?:\\s+([\\d.]+) ms)?")
        private val PING_FROM = Regex("(?:bytes from|From) ([0-9A-Fa-f.:]+)")
        private val PING_TIME = Regex("time=([\\d.]+)")

        @JvmStatic
        fun isTcpPortOpen(port: Int, timeoutMs: Int, host: String): Boolean = try {
            Socket().use { it.connect(InetSocketAddress(host, port), timeoutMs) }
            true
        } catch (_: Exception) {
            false
        }

        /**
         * The host addresses of an IPv4 CIDR such as 192.168.1.0/24: the network and broadcast
         * addresses are left out down to /30, /31 and /32 keep all theirs.
         */
        fun hostsOf(cidr: String): List<String> {
            val parts = cidr.trim().split("/")
            val octets = parts[0].split(".").map { it.toIntOrNull() }
            val prefix = parts.getOrNull(1)?.toIntOrNull()
            require(parts.size == 2 && octets.size == 4 && octets.all { it != null && it in 0..255 } && prefix != null && prefix in 0..32) {
                "Invalid CIDR notation: $cidr"
            }
            val size = 1L shl (32 - prefix!!)
            require(size <= MAX_HOSTS) { "Network too large to scan: $cidr (more than $MAX_HOSTS addresses)" }
            val base = octets.fold(0L) { acc, octet -> (acc shl 8) or octet!!.toLong() } and (size - 1).inv()
            val range = if (size <= 2) 0 until size else 1 until size - 1
            return range.map { toAddress(base + it) }
        }

        private fun toAddress(value: Long) = (3 downTo 0).joinToString(".") { ((value shr (8 * it)) and 0xFF).toString() }

        /** The same device from scan to scan: its MAC address where known, else its IP address. */
        private fun deviceKey(device: Map<String, Any>) = (device["macAddress"] as? String) ?: device["ipAddress"].toString()

        /** The devices of [now] that [before] lacks, and those of [before] that [now] lacks. */
        private fun changes(before: List<Map<String, Any>>, now: List<Map<String, Any>>): Pair<List<Map<String, Any>>, List<Map<String, Any>>> {
            val beforeKeys = before.map(::deviceKey).toSet()
            val nowKeys = now.map(::deviceKey).toSet()
            return now.filter { deviceKey(it) !in beforeKeys } to before.filter { deviceKey(it) !in nowKeys }
        }

        private fun fromJson(value: Any?): Any? = when (value) {
            is JSONObject -> value.keys().asSequence().filter { !value.isNull(it) }.associateWith { fromJson(value.get(it)) }
            is JSONArray -> (0 until value.length()).map { fromJson(value.get(it)) }
            else -> value
        }
    }

    val scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    var scanJob: Job? = null
    var scheduledScanJob: Job? = null

    /** The devices of the last finished scan; baselines are saved from and compared with them. */
    val devices: MutableList<Map<String, Any>> = Collections.synchronizedList(mutableListOf())
    var lastResult: List<Map<String, Any>>? = null

    // The scan's callbacks, called on the main thread; MainActivity sends what they get to Dart.
    var onDeviceFound: ((Map<String, Any>) -> Any?)? = null
    var onProgress: ((Int, Int) -> Any?)? = null
    var onScanComplete: ((List<Map<String, Any>>) -> Any?)? = null
    var onScanError: ((String) -> Any?)? = null
    var onSpeedTestProgress: ((Int, Double, Double) -> Any?)? = null

    var nsdManager: NsdManager? = null
    private val mdnsListeners = mutableListOf<MdnsDiscoveryListener>()

    /** What mDNS and SSDP told of each address during the running scan. */
    val mdnsDevices = ConcurrentHashMap<String, MutableMap<String, Any>>()
    val ssdpDevices = ConcurrentHashMap<String, MutableMap<String, Any>>()

    private var monitoring = false
    val isMonitoringEnabled: Boolean get() = monitoring
    private var alertOnNewDevice = true
    private var alertOnMissingDevice = true

    /**
     * Scans [networkCidr] in the background: "quick" only pings, "normal" also probes the common
     * ports, names the hosts and asks mDNS, "deep" also asks SSDP. A scan already running is
     * cancelled first.
     */
    fun startScan(networkCidr: String, scanType: String) {
        scanJob?.cancel()
        scanJob = scope.launch {
            try {
                val hosts = hostsOf(networkCidr)
                Log.d(TAG, "Scanning ${hosts.size} hosts of $networkCidr ($scanType)")
                mdnsDevices.clear()
                ssdpDevices.clear()
                if (scanType != "quick") {
                    withContext(Dispatchers.Main, MdnsStartCoroutine(this@NetworkScanner, null) as suspend CoroutineScope.() -> Any?)
                }
                val ssdp = if (scanType == "deep") launch { SsdpDiscoveryCoroutine(this@NetworkScanner).invoke(this) } else null
                primeArpCache(hosts)
                val found = ConcurrentHashMap<String, Map<String, Any>>()
                val scanned = AtomicInteger()
                val permits = Semaphore(PARALLEL_HOSTS)
                coroutineScope {
                    for (address in hosts) {
                        launch { permits.withPermit { DiscoveryCoroutine(this@NetworkScanner, address, scanType, found, scanned, hosts.size).invoke(this) } }
                    }
                }
                ssdp?.join()
                if (scanType != "quick") {
                    withContext(Dispatchers.Main, ServiceRefreshCoroutine(this@NetworkScanner, null) as suspend CoroutineScope.() -> Any?)
                }
                val macs = readArpTable()
                val result = hosts.mapNotNull { found[it] }.map { withDetails(it, macs) }
                val previous = lastResult
                synchronized(devices) {
                    devices.clear()
                    devices.addAll(result)
                }
                lastResult = result
                Log.d(TAG, "Scan complete: ${result.size} devices")
                if (monitoring && previous != null) alertChanges(previous, result)
                withContext(Dispatchers.Main, ListCallbackCoroutine(this@NetworkScanner, result, null) as suspend CoroutineScope.() -> Any?)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.e(TAG, "Scan failed: ${e.message}")
                withContext(Dispatchers.Main, ErrorCallbackInvoker(this@NetworkScanner, e, null) as suspend CoroutineScope.() -> Any?)
            }
        }
    }

    fun stopScan() {
        scanJob?.cancel()
        scanJob = null
        stopMdnsDiscovery()
    }

    /** A found host with its MAC address from ARP and what mDNS and SSDP said of it. */
    private fun withDetails(device: Map<String, Any>, macs: Map<String, String>): Map<String, Any> {
        val address = device["ipAddress"] as String
        val out = LinkedHashMap(device)
        macs[address]?.let { out["macAddress"] = it }
        mdnsDevices[address]?.let { out.putAll(it) }
        ssdpDevices[address]?.forEach { (key, value) -> out.putIfAbsent(key, value) }
        (out["manufacturer"] as? String)?.let { out.putIfAbsent("vendor", it) }
        return out
    }

    /** IP to MAC from the neighbour table: /proc/net/arp, ip neigh, then the same through a shell and as root. */
    private fun readArpTable(): Map<String, String> {
        val macByIp = LinkedHashMap<String, String>()
        val sources = listOf(
            emptyList<String>(), listOf("ip", "neigh", "show"), listOf("sh", "-c", "cat /proc/net/arp"),
            listOf("su", "-c", "cat /proc/net/arp"), listOf("su", "-c", "ip neigh show"),
        )
        for ((mode, command) in sources.withIndex()) {
            try {
                val lines = if (command.isEmpty()) File("/proc/net/arp").readLines() else {
                    val process = ProcessBuilder(command).redirectErrorStream(true).start()
                    process.inputStream.bufferedReader().readLines().also { process.waitFor() }
                }
                lines.filterNot { it.startsWith("IP address") }.forEach(ArpLineParser(macByIp, mode))
            } catch (e: Exception) {
                Log.d(TAG, "ARP: source $mode unavailable: ${e.message}")
            }
            if (macByIp.isNotEmpty()) break
        }
        return macByIp
    }

    fun startMdnsDiscovery() {
        val manager = nsdManager ?: (context.getSystemService(Context.NSD_SERVICE) as NsdManager).also { nsdManager = it }
        for (type in MDNS_TYPES) {
            val listener = MdnsDiscoveryListener(this)
            manager.discoverServices(type, NsdManager.PROTOCOL_DNS_SD, listener)
            mdnsListeners += listener
        }
    }

    fun stopMdnsDiscovery() {
        val manager = nsdManager ?: return
        for (listener in mdnsListeners) {
            try {
                manager.stopServiceDiscovery(listener)
            } catch (e: Exception) {
                Log.d(TAG, "mDNS: stop failed: ${e.message}")
            }
        }
        mdnsListeners.clear()
    }

    /** Keeps the server and description of an SSDP answer under its address. */
    fun parseSsdpResponse(sourceIp: String, response: String) {
        val info = ssdpDevices.getOrPut(sourceIp) { ConcurrentHashMap() }
        for (line in response.lines()) {
            val colon = line.indexOf(':')
            if (colon <= 0) continue
            val value = line.substring(colon + 1).trim()
            when (line.substring(0, colon).trim().uppercase()) {
                "SERVER" -> info["server"] = value
                "LOCATION" -> info["upnpLocation"] = value
            }
        }
    }

    /** The active network: its type, interface, address, CIDR, gateway and DNS servers. */
    fun getNetworkInfo(): Map<String, Any?> {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivity.activeNetwork ?: return mapOf("isConnected" to false)
        val link = connectivity.getLinkProperties(network)
        val capabilities = connectivity.getNetworkCapabilities(network)
        val type = when {
            capabilities == null -> "unknown"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> "vpn"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
            else -> "unknown"
        }
        val info = linkedMapOf<String, Any?>("isConnected" to true, "connectionType" to type, "interfaceName" to link?.interfaceName)
        val address = link?.linkAddresses?.firstOrNull { it.address is Inet4Address }
        if (address != null) {
            val value = address.address.address.fold(0L) { acc, byte -> (acc shl 8) or (byte.toLong() and 0xFF) }
            val mask = (1L shl (32 - address.prefixLength)) - 1
            info["ipAddress"] = address.address.hostAddress
            info["prefixLength"] = address.prefixLength
            info["networkCidr"] = "${toAddress(value and mask.inv())}/${address.prefixLength}"
        }
        info["gateway"] = link?.routes?.firstOrNull { it.isDefaultRoute && it.gateway is Inet4Address }?.gateway?.hostAddress
        info["dnsServers"] = link?.dnsServers?.map { it.hostAddress }
        if (type == "wifi") {
            @Suppress("DEPRECATION")
            info["ssid"] = context.applicationContext.getSystemService(WifiManager::class.java)?.connectionInfo?.ssid?.trim('"')
        }
        return info
    }

    /** The external address and what the lookup service knows of it. */
    suspend fun getInternetInfo(): Map<String, Any?> = withContext(Dispatchers.IO) { ExternalIpLookup().lookup() }

    suspend fun performSpeedTest(): Map<String, Any?> = SpeedTestRunner({ VpnKillSwitch.isTunnelUp() }, this).run()

    suspend fun testInternetConnectivity(): Boolean =
        withContext(Dispatchers.IO) { ConnectivityTester().run()["isOnline"] == true }

    /** Round trip in ms (ICMP, else a TCP connect to 80, 443 or 22), or -1 when nothing answers. */
    suspend fun ping(host: String): Int = withContext(Dispatchers.IO) { pingLatency(host) }

    /** [ping] for a caller already off the main thread. */
    fun pingLatency(host: String): Int = PingHostJob(host, this, null).invokeSuspend(Unit) as Int

    suspend fun pingDevice(ipAddress: String): Double = ping(ipAddress).toDouble()

    suspend fun traceroute(host: String, maxHops: Int): List<Map<String, Any?>> =
        withContext(Dispatchers.IO) { TracerouteTask(maxHops, this@NetworkScanner, host).run() }

    /** Runs the system traceroute; false when it is missing or gives no hop. */
    fun runSystemTraceroute(host: String, maxHops: Int, results: MutableList<Map<String, Any?>>): Boolean {
        try {
            val process = ProcessBuilder("traceroute", "-n", "-q", "1", "-w", "1", "-m", maxHops.toString(), host)
                .redirectErrorStream(true).start()
            val lines = process.inputStream.bufferedReader().readLines()
            process.waitFor()
            for (line in lines) {
                val match = HOP_LINE.find(line) ?: continue
                val address = match.groupValues[2].takeIf { it != "*" }
                results.add(mapOf("hop" to match.groupValues[1].toInt(), "ipAddress" to address, "latency" to (match.groupValues[3].toDoubleOrNull() ?: -1.0)))
            }
        } catch (e: Exception) {
            Log.d(TAG, "System traceroute unavailable: ${e.message}")
        }
        return results.isNotEmpty()
    }

    /** Traces hop by hop with ping's TTL, up to [maxHops] or the first answer from [resolved]. */
    suspend fun traceHops(host: String, resolved: String, maxHops: Int, results: MutableList<Map<String, Any?>>) {
        Log.d(TAG, "Tracing $host hop by hop")
        for (ttl in 1..maxHops) {
            currentCoroutineContext().ensureActive()
            val output = try {
                val process = ProcessBuilder("ping", "-c", "1", "-W", "1", "-t", ttl.toString(), resolved).redirectErrorStream(true).start()
                process.inputStream.bufferedReader().readText().also { process.waitFor() }
            } catch (e: Exception) {
                Log.d(TAG, "ping unavailable: ${e.message}")
                return
            }
            val address = PING_FROM.find(output)?.groupValues?.get(1)?.trimEnd(':')
            results.add(mapOf("hop" to ttl, "ipAddress" to address, "latency" to (PING_TIME.find(output)?.groupValues?.get(1)?.toDouble() ?: -1.0)))
            if (output.contains("bytes from")) return
        }
    }

    /** Sends the magic packet (6 x 0xFF, then the MAC 16 times) to UDP port 9 of [broadcastIp]. */
    fun sendWakeOnLan(macAddress: String, broadcastIp: String): Boolean {
        val hex = macAddress.split(':', '-')
        if (hex.size != 6 || hex.any { it.length != 2 || it.toIntOrNull(16) == null }) {
            Log.e(TAG, "Wake-on-LAN: invalid MAC address $macAddress")
            return false
        }
        val mac = hex.map { it.toInt(16).toByte() }
        val packet = ByteArray(6) { 0xFF.toByte() } + List(16) { mac }.flatten()
        return try {
            DatagramSocket().use { socket ->
                socket.broadcast = true
                socket.send(DatagramPacket(packet, packet.size, InetAddress.getByName(broadcastIp), 9))
            }
            true
        } catch (e: Exception) {
            Log.e(TAG, "Wake-on-LAN failed: ${e.message}")
            false
        }
    }

    fun exportJson(devices: List<Map<String, Any>>): String = JSONArray(devices.map { JSONObject(it) }).toString(2)

    fun exportCsv(devices: List<Map<String, Any>>): String {
        val columns = listOf("ipAddress", "macAddress", "hostname", "vendor", "deviceType", "openPorts", "latency")
        return buildString {
            appendLine(columns.joinToString(","))
            for (device in devices) {
                appendLine(columns.joinToString(",") { column ->
                    val value = device[column]
                    val text = if (value is List<*>) value.joinToString(" ") else value?.toString() ?: ""
                    if (text.any { it == ',' || it == '"' || it == '\n' }) "\"" + text.replace("\"", "\"\"") + "\"" else text
                })
            }
        }
    }

    private fun baselines() = context.getSharedPreferences(BASELINES, Context.MODE_PRIVATE)

    /** Saves the devices of the last scan as baseline [name]; false when there are none. */
    fun saveBaseline(name: String): Boolean {
        val current = synchronized(devices) { devices.toList() }
        if (current.isEmpty()) {
            android.util.Log.w("NetworkScanner", "Baseline: No devices to save")
            return false
        }
        return try {
            val baseline = JSONObject().put("createdAt", System.currentTimeMillis()).put("devices", JSONArray(current.map { JSONObject(it) }))
            baselines().edit().putString(name, baseline.toString()).commit()
        } catch (e: Exception) {
            android.util.Log.e("NetworkScanner", "Baseline: Failed to save: ${e.message}")
            false
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun loadBaseline(name: String): List<Map<String, Any>>? {
        val saved = baselines().getString(name, null) ?: return null
        return fromJson(JSONObject(saved).getJSONArray("devices")) as List<Map<String, Any>>
    }

    /** The devices of the last scan against baseline [name]; null when there is no such baseline. */
    fun compareBaseline(name: String): Map<String, Any>? {
        val baseline = loadBaseline(name) ?: return null
        val current = synchronized(devices) { devices.toList() }
        val (newDevices, missingDevices) = changes(baseline, current)
        return mapOf(
            "baselineName" to name, "newDevices" to newDevices, "missingDevices" to missingDevices,
            "unchangedCount" to current.size - newDevices.size,
        )
    }

    fun getBaselineSummaries(): List<Map<String, Any?>> = baselines().all.map { (name, value) ->
        val baseline = JSONObject(value as String)
        mapOf("name" to name, "deviceCount" to baseline.getJSONArray("devices").length(), "createdAt" to baseline.getLong("createdAt"))
    }.sortedBy { it["createdAt"] as Long }

    fun deleteBaseline(name: String): Boolean {
        val prefs = baselines()
        if (!prefs.contains(name)) return false
        return prefs.edit().remove(name).commit()
    }

    /** Scans the current network every [intervalMinutes] minutes, the first time one interval from now. */
    fun startScheduledScan(scanType: String, intervalMinutes: Int, alertOnNewDevice: Boolean, alertOnMissingDevice: Boolean): Boolean {
        if (intervalMinutes < 1) return false
        this.alertOnNewDevice = alertOnNewDevice
        this.alertOnMissingDevice = alertOnMissingDevice
        scheduledScanJob?.cancel()
        scheduledScanJob = scope.launch { ScanScheduler(intervalMinutes, this@NetworkScanner, scanType).run(this) }
        return true
    }

    /** With monitoring on, each finished scan alerts the devices that came or went since the one before. */
    fun setMonitoringEnabled(enabled: Boolean) {
        monitoring = enabled
    }

    private fun alertChanges(previous: List<Map<String, Any>>, current: List<Map<String, Any>>) {
        val (joined, left) = changes(previous, current)
        if (alertOnNewDevice && joined.isNotEmpty()) {
            notifyChange(2002, R.drawable.ic_scanner_new_device, "${joined.size} new device(s) on your network", joined)
        }
        if (alertOnMissingDevice && left.isNotEmpty()) {
            notifyChange(2003, R.drawable.ic_scanner_missing_device, "${left.size} device(s) left your network", left)
        }
    }

    private fun notifyChange(id: Int, icon: Int, title: String, changed: List<Map<String, Any>>) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(NotificationChannel(ALERTS_CHANNEL, "Network Scanner Alerts", NotificationManager.IMPORTANCE_HIGH))
        val body = changed.joinToString(", ") { (it["hostname"] ?: it["ipAddress"]).toString() }
        manager.notify(id, NotificationCompat.Builder(context, ALERTS_CHANNEL).setContentTitle(title).setContentText(body)
            .setSmallIcon(icon).setAutoCancel(true).build())
    }
}
