// TEMPORARY placeholder until issue 9: replaced by the real class.
package app.vpn

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/** The LAN scanner behind channel 1 and NetworkScannerService: only the members they call. */
class NetworkScanner(val context: Context) {
    val scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    var scanJob: Job? = null
    var scheduledScanJob: Job? = null
    val devices: MutableList<Map<String, Any>> = mutableListOf()
    var lastResult: List<Map<String, Any>>? = null
    var onScanComplete: ((List<Map<String, Any>>) -> Unit)? = null
    var onScanError: ((String) -> Unit)? = null
    val isMonitoringEnabled: Boolean get() = throw NotImplementedError()

    fun startScan(networkCidr: String, scanType: String): Unit = throw NotImplementedError()
    fun stopScan(): Unit = throw NotImplementedError()
    fun stopMdnsDiscovery(): Unit = throw NotImplementedError()
    fun getNetworkInfo(): Map<String, Any?> = throw NotImplementedError()
    suspend fun performSpeedTest(): Map<String, Any?> = throw NotImplementedError()
    suspend fun getInternetInfo(): Map<String, Any?> = throw NotImplementedError()
    suspend fun traceroute(host: String, maxHops: Int): List<Map<String, Any?>> = throw NotImplementedError()
    suspend fun testInternetConnectivity(): Boolean = throw NotImplementedError()
    suspend fun pingDevice(ipAddress: String): Double = throw NotImplementedError()
    fun exportJson(devices: List<Map<String, Any>>): String = throw NotImplementedError()
    fun exportCsv(devices: List<Map<String, Any>>): String = throw NotImplementedError()
    fun loadBaseline(name: String): List<Map<String, Any>>? = throw NotImplementedError()
    fun compareBaseline(name: String): Map<String, Any>? = throw NotImplementedError()
    fun sendWakeOnLan(macAddress: String, broadcastIp: String): Boolean = throw NotImplementedError()
    fun startScheduledScan(
        scanType: String, intervalMinutes: Int, alertOnNewDevice: Boolean, alertOnMissingDevice: Boolean
    ): Boolean = throw NotImplementedError()
    fun setMonitoringEnabled(enabled: Boolean): Unit = throw NotImplementedError()
    fun getBaselineSummaries(): List<Map<String, Any?>> = throw NotImplementedError()
    fun deleteBaseline(name: String): Boolean = throw NotImplementedError()
}
