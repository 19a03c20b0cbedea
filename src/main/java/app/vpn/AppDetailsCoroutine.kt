package app.vpn

import app.callback.ErrorReporter
import com.gartenix.android.MainActivity
import com.gartenix.android.vless.AltEntryLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A missing handler yields an empty map rather than a failure. Both callbacks run on the main
 * dispatcher.
 */
suspend fun MainActivity.appDetails(p: String?, cb: ErrorReporter) {
        try {
            val details = (scannerHandler?.getPackageDetails(p)
                ?: emptyMap())
            withContext(Dispatchers.Main) { cb.onSuccess(details) }
        } catch (e: Exception) {
            AltEntryLog.e(TAG, "Failed to get app details", e)
            withContext(Dispatchers.Main) { cb.onFailure("DETAILS_ERROR", e.message ?: "Failed to get app details", null) }
        }
    }
