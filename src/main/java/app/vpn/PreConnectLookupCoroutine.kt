/*
 * Looks up the device's addresses on a given network before connecting, and caches them on the
 * service. Probes run through OwnIpLookupCoroutine2 with the client that probeClient builds for
 * that network. Nulls and duplicates are dropped. Any failure other than cancellation yields an
 * empty set.
 */
package app.vpn

import android.net.Network
import android.os.SystemClock
import com.gartenix.android.GarteNixService
import com.gartenix.android.vless.AltEntryLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import java.util.concurrent.CancellationException

class PreConnectLookupCoroutine(
    val service: GarteNixService,
    val network: Network
) : suspend (CoroutineScope) -> Set<String> {

    override suspend fun invoke(scope: CoroutineScope): Set<String> {
        return try {
            val client = service.probeClient(network)
            val addrs = coroutineScope(OwnIpLookupCoroutine2(service, client))
            val ips = addrs.filterNotNull().toSet()
            if (ips.isNotEmpty()) {
                service.ownIpCache =
                    OwnIpCacheEntry(network.networkHandle, SystemClock.elapsedRealtime(), ips)
            }
            AltEntryLog.d(
                "GarteNixService",
                "   Pre-connect public address(es) known: ${ips.size}"
            )
            ips
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AltEntryLog.w(
                "GarteNixService",
                "   Pre-connect address lookup failed: ${e.message}"
            )
            emptySet()
        }
    }
}
