/*
 * Loops while the given scope is active, waiting one interval and then starting a scan of the
 * owner's current network, so the first scan only happens after a full interval.
 */
package app.vpn

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Sleeps for scan interval then starts a new scan for current network.
 */
class ScanScheduler(
    private val intervalMinutes: Int,
    private val owner: NetworkScanner,
    private val source: String,
) {
    suspend fun run(scope: CoroutineScope) {
        while (scope.isActive) {
            // The multiplication is done in Long, so 15 minutes becomes 900000 ms and large
            // intervals do not overflow Int.
            delay(intervalMinutes.toLong() * 60 * 1000)
            val info = owner.getNetworkInfo()
            val cidr = info["networkCidr"] as? String
            // A missing, non-string or empty CIDR skips this pass without ending the loop.
            if (!cidr.isNullOrEmpty()) {
                Log.d("NetworkScanner", "Scheduled scan starting: $cidr")
                owner.startScan(cidr, source)
            }
        }
    }
}
