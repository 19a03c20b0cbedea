/*
 * Wraps the ad-serving and event HTTP services and runs their calls on the IO dispatcher.
 * Non-success responses become a TapsellException inside a Result, so callers get failure values
 * instead of thrown errors. Each base URL comes from the billboard config first, then a system
 * property, then a built-in default.
 */
package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.billboard.ad.event.Event
import ir.tapsell.mediation.core.internal.TapsellException
import ir.tapsell.mediation.core.moshi.TapsellMoshi
import ir.tapsell.mediation.core.network.ServiceGenerator
import ir.tapsell.mediation.core.network.model.DeviceInfoModelProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class BillboardRepository(
    val adFactory: AdFactory,
    val deviceInfoProvider: DeviceInfoModelProvider,
    billboardConfig: BillboardConfig,
    moshi: TapsellMoshi,
    serviceGenerator: ServiceGenerator,
) {

    /**
     * Lookup order for the base URL: the config key "serveApiBaseUrl", then the system property,
     * then the literal default.
     */
    val adService: AdService =
        serviceGenerator.createService(
            billboardConfig.getString("serveApiBaseUrl", System.getProperty(SERVE_API_BASE_URL_PROPERTY) ?: "https://serve.billboard-ads.example/"),
            AdService::class.java,
            moshi,
        )

    val eventService: AdApi =
        serviceGenerator.createService(
            billboardConfig.getString("eventApiBaseUrl", System.getProperty(EVENT_API_BASE_URL_PROPERTY) ?: "https://event.billboard-ads.example/"),
            AdApi::class.java,
            moshi,
        )

    suspend fun fetchBillboardConfig(): Result<Map<String, Any>> =
        withContext(Dispatchers.IO) {
            runCatching {
                val response = adService.fetchConfig(AppConfig.applicationId)
                if (response.isSuccessful) {
                    // A successful response with an empty body yields an empty map rather than a
                    // failure.
                    response.body() ?: mapOf()
                } else {
                    // runCatching captures this throw, along with any exception from the call
                    // itself, so the caller receives Result.failure carrying the status code and
                    // message.
                    throw TapsellException(
                        "Error fetching billboard config: ${response.code()} - ${response.message()}",
                    )
                }
            }
        }

    suspend fun fetchResponseCallback(requestId: String) =
        withContext(Dispatchers.IO) {
            // Delegates to ResponseCallbackSuspend with this repository on the IO dispatcher;
            // unlike the other calls, its outcome is not wrapped in runCatching here.
            ResponseCallbackSuspend(this@BillboardRepository, requestId).run()
        }

    suspend fun sendEvents(events: List<Event>): Result<Unit> =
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
