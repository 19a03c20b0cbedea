/*
 * Looks up package details through scannerHandler and reports them over a Flutter method channel,
 * switching to the main dispatcher for every reply, success or error.
 */
package app.vpn

import com.gartenix.android.MainActivity
import io.flutter.plugin.common.MethodChannel
import com.gartenix.android.vless.AltEntryLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.appDetails(p: String?, cb: MethodChannel.Result) {
        try {
            // A null package name or an absent handler yields an empty map, not an error.
            val details = (p?.let { scannerHandler?.getPackageDetails(it) }
                ?: emptyMap())
            withContext(Dispatchers.Main) { cb.success(details) }
        } catch (e: Exception) {
            AltEntryLog.e(TAG, "Failed to get app details", e)
            withContext(Dispatchers.Main) { cb.error("DETAILS_ERROR", e.message ?: "Failed to get app details", null) }
        }
    }
