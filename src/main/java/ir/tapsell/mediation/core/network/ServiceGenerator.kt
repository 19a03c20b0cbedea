package ir.tapsell.mediation.core.network

import ir.tapsell.mediation.core.moshi.TapsellMoshi
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import javax.inject.Inject

/**
 * Builds Retrofit services over the SDK's OkHttp client.
 */
class ServiceGenerator @Inject constructor(private val client: OkHttpClient) {
    fun <T> createService(baseUrl: String, service: Class<T>, moshi: TapsellMoshi): T =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(moshi.moshi))
            .build()
            .create(service)
}
