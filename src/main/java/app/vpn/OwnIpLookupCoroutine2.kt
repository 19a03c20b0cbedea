/*
 * Returns one nullable answer per URL in OWN_IP_SERVICES, in that order, from async children of
 * the given scope. awaitAll fails as soon as any probe throws.
 */
package app.vpn

import com.gartenix.android.GarteNixService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import okhttp3.OkHttpClient

class OwnIpLookupCoroutine2(
    val service: GarteNixService,
    val client: OkHttpClient
) : suspend (CoroutineScope) -> List<String?> {

    // Queries every public-address service in parallel
    override suspend fun invoke(scope: CoroutineScope): List<String?> =
        GarteNixService.OWN_IP_SERVICES
            .map { url -> scope.async(block = OwnIpServiceProbe(service, client, url)) }
            .awaitAll()
}
