/*
 * Scans one host address and feeds the result into shared scan state. HostScanner runs on the IO
 * dispatcher. A non-null answer is cached under its address and passed to the scanner's map
 * callback on the main dispatcher.
 */
package app.vpn

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class DiscoveryCoroutine(
    val scanner: NetworkScanner,
    val address: String,
    val domain: String,
    val cache: ConcurrentHashMap<String, Map<String, Any>>,
    val counter: AtomicInteger,
    val reportInterval: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val info = withContext(Dispatchers.IO, HostScanner(address, scanner, domain))
        if (info != null) {
            cache[address] = info
            withContext(Dispatchers.Main, MapCallbackInvoker(scanner, info, null) as suspend CoroutineScope.() -> Any?)
        }
        // The host is counted whether or not it answered. The atomic counter gives each concurrent
        // scan its own number, so exactly one scan reports at 10, 20, 30 and so on.
        val scanned = counter.incrementAndGet()
        // Progress is reported every 10 scanned hosts
        if (scanned % 10 == 0) {
            withContext(Dispatchers.Main, IntPairCallbackInvoker(scanner, scanned, reportInterval, null) as suspend CoroutineScope.() -> Any?)
        }
    }
}
