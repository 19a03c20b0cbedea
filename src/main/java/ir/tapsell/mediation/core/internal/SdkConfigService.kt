package ir.tapsell.mediation.core.internal

import ir.tapsell.mediation.core.network.WithAppKey
import ir.tapsell.mediation.core.network.model.UserIdRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The SDK server's config and user-id endpoints (the paths are this project's choice; see README).
 */
internal interface SdkConfigService {
    @WithAppKey
    @GET("api/v1/sdk/config")
    suspend fun fetchSdkConfig(): Response<Map<String, Any>>

    @WithAppKey
    @POST("api/v1/sdk/user-id")
    suspend fun fetchUserId(@Body request: UserIdRequest): Response<UserIdResponse>
}

internal data class UserIdResponse(val userId: String?)
