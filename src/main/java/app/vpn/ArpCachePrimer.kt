/*
 * Runs arpPrepopulateTask over the given hosts on the IO dispatcher and logs when it starts and
 * finishes; any exception is logged rather than rethrown.
 */
package app.vpn

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

    internal suspend fun primeArpCache(hosts: List<String>): Int {
        return try {
            Log.d("NetworkScanner", "ARP: Pre-populating cache...")

            withContext(Dispatchers.IO) {
                arpPrepopulateTask(hosts)
            }

            Log.d("NetworkScanner", "ARP: Pre-population complete")
        } catch (e: Exception) {
            Log.e("NetworkScanner", "ARP: Pre-population failed: ${e.message}")
        }
    }
