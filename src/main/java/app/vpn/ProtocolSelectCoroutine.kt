/*
 * Parses a protocol name sent from Flutter, passes it with p and host to protocolHandler, and
 * returns the result or an error code on the main dispatcher.
 */
package app.vpn

import com.gartenix.android.MainActivity
import io.flutter.plugin.common.MethodChannel
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.protocolSelect(name: String?, p: String?, host: String?, cb: MethodChannel.Result) {
        try {
            // Fails early when the handler has not been initialised yet.
            val handler = protocolHandler
            val type = try {
                // Uppercasing with Locale.ROOT keeps matching independent of device language; a
                // null or unknown name makes valueOf throw, which becomes INVALID_PROTOCOL rather
                // than PROTOCOL_ERROR.
                ProtocolType.valueOf(name?.uppercase(Locale.ROOT) ?: "")
            } catch (e: Exception) {
                null
            }
            
            if (type == null) {
                withContext(Dispatchers.Main) { cb.error("INVALID_PROTOCOL", "Invalid protocol type: $name", null) }
                return
            }

            val result = handler.selectProtocol(p, type, host)
            withContext(Dispatchers.Main) { cb.success(result) }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) { cb.error("PROTOCOL_ERROR", e.message ?: "Error selecting protocol", null) }
        }
    }
