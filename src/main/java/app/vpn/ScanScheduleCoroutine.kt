package app.vpn

import android.util.Log
import com.gartenix.android.NetworkScannerService
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Run the periodic scan loop. Fires an immediate scan, then waits
 * [NetworkScannerService.intervalMinutes] between fires, re-reading the interval each
 * iteration.
 */
internal suspend fun NetworkScannerService.scanScheduleCoroutine() {
    Log.d("NetworkScannerService", "Scheduled scanning started")
    performScan()
    while (currentCoroutineContext().isActive) {
        // The interval is widened to Long before multiplying so it cannot overflow Int. For
        // example, 15 minutes gives 900,000 ms.
        delay(intervalMinutes.toLong() * 60 * 1000)
        performScan()
    }
}
