/*
 * Fetches the SDK config and the user ID through a Retrofit service that is created once, at the
 * base URL taken from the config. Each call runs on the IO dispatcher inside runCatching. Network
 * errors and non-success codes therefore come back as Result.failure instead of being thrown.
 */
package ir.tapsell.mediation.core.internal

import ir.tapsell.mediation.core.getApiBaseUrl
import ir.tapsell.mediation.core.moshi.TapsellMoshi
import ir.tapsell.mediation.core.network.ServiceGenerator
import ir.tapsell.mediation.core.network.model.DeviceInfoModelProvider
import ir.tapsell.mediation.core.network.model.UserIdRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RemoteDataSource(
    internal val deviceInfoModelProvider: DeviceInfoModelProvider,
    tapsellConfig: CoreConfig,
    moshi: TapsellMoshi,
    serviceGenerator: ServiceGenerator,
) {
    private val service =
        serviceGenerator.createService(
            getApiBaseUrl(tapsellConfig),
            SdkConfigService::class.java,
            moshi,
        )

    suspend fun fetchSdkConfig(): Result<Map<*, *>> =
        withContext(Dispatchers.IO) {
            // runCatching also catches CancellationException, so a cancelled call becomes a
            // failure result.
            runCatching {
                val response = service.fetchSdkConfig()
                if (!response.isSuccessful) {
                    throw TapsellException("Error fetching sdk config: ${response.code()} - ${response.message()}")
                }

                // A successful response with no body gives an empty map, not a failure.
                response.body() ?: emptyMap<Any, Any>()
            }
        }

    suspend fun fetchUserId(): Result<String> =
        withContext(Dispatchers.IO) {
            runCatching {
                val response = service.fetchUserId(UserIdRequest(deviceInfoModelProvider.getDeviceInfo()))
                if (!response.isSuccessful) {
                    throw TapsellException("Error fetching user-id: ${response.code()} - ${response.message()}")
                }

                // A missing body or user ID gives an empty string, and the result still counts as
                // a success.
                response.body()?.userId ?: ""
            }
        }
}
