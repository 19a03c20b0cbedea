/*
 * Asks scannerHandler for root status and sends the map, or a ROOT_CHECK_ERROR code, back to
 * Flutter on the main dispatcher.
 */
package app.vpn

import com.gartenix.android.MainActivity
import io.flutter.plugin.common.MethodChannel
import com.gartenix.android.vless.AltEntryLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.rootCheck(cb: MethodChannel.Result) {
        try {
            // Without a handler it reports isRooted as false rather than failing.
            val status = (scannerHandler?.checkRootStatus()
                ?: mapOf("isRooted" to false))
            withContext(Dispatchers.Main) { cb.success(status) }
        } catch (e: Exception) {
            AltEntryLog.e(TAG, "Failed to check root status", e)
            withContext(Dispatchers.Main) { cb.error("ROOT_CHECK_ERROR", e.message ?: "Failed to check root status", null) }
        }
    }
