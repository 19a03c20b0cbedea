package app.vpn

import android.util.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SsdpDiscoveryCoroutine(
    val scanner: NetworkScanner
) : suspend (CoroutineScope) -> Int {

    override suspend fun invoke(scope: CoroutineScope): Int {
        // Failures are logged and not rethrown, while cancellation propagates; the result is the return
        // value of the final Log call.
        return try {
            Log.d("NetworkScanner", "SSDP: Starting multicast discovery...")
            withContext(Dispatchers.IO) { SsdpDiscovery(scanner).run() }
            Log.d("NetworkScanner", "SSDP: Discovery complete. Found ${scanner.ssdpDevices.size} devices")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("NetworkScanner", "SSDP: Discovery failed: ${e.message}")
        }
    }
}
