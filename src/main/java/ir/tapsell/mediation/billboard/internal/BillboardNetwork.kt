package ir.tapsell.mediation.billboard.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import ir.tapsell.mediation.billboard.ad.Ad
import ir.tapsell.mediation.billboard.ad.callback.UrlCallbackReport
import ir.tapsell.mediation.billboard.ad.event.Event
import ir.tapsell.mediation.billboard.network.model.AdRequestModel
import ir.tapsell.mediation.billboard.network.model.AdResponseModel
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/** The system properties that point the network at its ad server and its event server. */
const val SERVE_API_BASE_URL_PROPERTY = "ir.tapsell.mediation.billboard.serveApiBaseUrl"
const val EVENT_API_BASE_URL_PROPERTY = "ir.tapsell.mediation.billboard.eventApiBaseUrl"

/** The ad server: the network's config, and ads. */
internal interface AdService {
    @GET("api/v1/config/{applicationId}")
    suspend fun fetchConfig(@Path("applicationId") applicationId: String): Response<Map<String, Any>>

    @POST("api/v1/ad")
    fun requestAd(@Body request: AdRequestModel): Call<AdResponseModel>

    @POST("api/v1/ads")
    fun requestAds(@Query("count") count: Int, @Body request: AdRequestModel): Call<List<AdResponseModel>>
}

/** The event server: ad events, and the reports of the advertisers' callbacks; and those callbacks. */
@JvmSuppressWildcards
internal interface AdApi {
    @POST("api/v1/events")
    suspend fun sendEvents(@Body events: List<Event>): Response<ResponseBody>

    @GET
    suspend fun sendCallback(@Url url: String): Response<ResponseBody>

    @POST("api/v1/callback-reports")
    fun sendCallbackReports(@Body reports: List<UrlCallbackReport>): Call<ResponseBody>
}

/** Gives a single loaded ad to the callback of a batch. */
internal class LoadCallbackWrapper(private val callback: AdLoadCallback) : (Ad) -> Unit {
    override fun invoke(ad: Ad) = callback(listOf(ad))
}

/** The field adapters of the JSON adapters of the network's models. */
internal object JsonAdapterFactory {
    fun <T> create(moshi: Moshi, type: Class<T>, name: String, description: String): JsonAdapter<T> =
        moshi.adapter(type, emptySet(), name)
}

internal object AdapterStringHelper {
    fun build(capacity: Int, text: String, description: String): String = StringBuilder(capacity).append(text).toString()
}
