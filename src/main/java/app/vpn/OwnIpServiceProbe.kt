package app.vpn

import com.gartenix.android.GarteNixService
import com.gartenix.android.vless.AltEntryLog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import okhttp3.OkHttpClient

/** Asks one public-address service at url; null when it fails or answers no address. */
class OwnIpServiceProbe(
    val service: GarteNixService,
    val client: OkHttpClient,
    val url: String,
) : suspend (CoroutineScope) -> String? {
    override suspend fun invoke(scope: CoroutineScope): String? = try {
        service.loadOwnIp(client, url) as String?
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        AltEntryLog.w("GarteNixService", "   Address service failed: ${e.message}")
        null
    }
}
