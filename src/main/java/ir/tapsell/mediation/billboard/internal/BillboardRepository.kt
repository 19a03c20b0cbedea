package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.core.internal.TapsellException
import ir.tapsell.mediation.core.moshi.TapsellMoshi
import ir.tapsell.mediation.core.network.ServiceGenerator
import ir.tapsell.mediation.core.network.model.DeviceInfoModelProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BillboardRepository(
    private val adResolver: AdFactory,
    private val deviceInfoModelProvider: DeviceInfoModelProvider,
    billboardConfig: BillboardConfig,
    moshi: TapsellMoshi,
    serviceGenerator: ServiceGenerator,
) {

    /**
     * The config and event services use separate base URLs, each read from config with a built-in
     * default.
     */
    private val configService: AdService =
        serviceGenerator.createService(
            billboardConfig.getString("serveApiBaseUrl", "https://serve.billboard-ads.example/"),
            AdService::class.java,
            moshi,
        )

    private val eventService: AdApi =
        serviceGenerator.createService(
            billboardConfig.getString("eventApiBaseUrl", "https://event.billboard-ads.example/"),
            AdApi::class.java,
            moshi,
        )

    /**
     * Fails on a non-2xx response or on any error thrown by the call; a successful response with
     * an empty body gives an empty map instead.
     */
    suspend fun fetchBillboardConfig(): Result<Map<*, *>> =
        withContext(Dispatchers.IO) {
            runCatching {
                val response = configService.fetchConfig(AppConfig.applicationId)
                if (response.isSuccessful) {
                    response.body() ?: mapOf<Any, Any>()
                } else {
                    throw TapsellException(
                        "Error fetching billboard config: ${response.code()} - ${response.message()}",
                    )
                }
            }
        }

    suspend fun fetchResponseCallback(requestId: String) =
        withContext(Dispatchers.IO) {
        }

    /**
     * Succeeds only on a 2xx response; the response body is never read.
     */
    suspend fun sendEvents(events: List<*>): Result<Unit> =
        withContext(Dispatchers.IO) {
            runCatching {
                val response = eventService.sendEvents(events)
                if (response.isSuccessful) {
                    Unit
                } else {
                    throw TapsellException("Error sending events: ${response.code()} - ${response.message()}")
                }
            }
        }
}
