/*
 * Builds a list of hop maps for a host. It resolves the host, lets the owner try the system
 * traceroute first and falls back to the owner's hop-by-hop trace, with both appending into the
 * same list.
 */
package app.vpn

import android.util.Log
import java.net.InetAddress

class TracerouteTask(
    private val maxHops: Int, private val owner: NetworkScanner, private val host: String
) {
    suspend fun run(): List<Map<String, Any?>> {
        val results = mutableListOf<Map<String, Any?>>()

        try {
            Log.d("NetworkScanner", "Starting traceroute to $host (max $maxHops hops)")
            
            val resolved = try {
                InetAddress.getByName(host).hostAddress
            } catch (_: Exception) {
                Log.e("NetworkScanner", "Failed to resolve host: $host")
                // An unresolvable host returns a single hop-0 entry carrying the error instead of
                // an empty list.
                return listOf(mapOf("hop" to 0, "error" to "Failed to resolve host: $host"))
            }

            // Fall back to hop-by-hop tracing when the system traceroute gives no result
            val systemTraceroute = owner.runSystemTraceroute(host, maxHops, results)
            // results is shared, so any entries the system traceroute added before returning false
            // stay in the list ahead of the hop-by-hop entries.
            if (!systemTraceroute) {
                owner.traceHops(host, resolved, maxHops, results)
            }

            Log.d("NetworkScanner", "Traceroute complete: ${results.size} hops")
            return results
        } catch (e: Exception) {
            Log.e("NetworkScanner", "Traceroute error: ${e.message}")
            // On a later failure, the hops gathered so far are kept and a hop-0 error entry is
            // appended after them; e.message may be null, which the Any? map allows.
            results.add(mapOf("hop" to 0, "error" to e.message))
        }

        return results
    }
}
