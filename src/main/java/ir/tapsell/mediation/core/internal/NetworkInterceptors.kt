/*
 * Builds the ordered OkHttp interceptor list for the SDK's client. Development builds first add
 * body logging, Chucker capture and mock responses. Every build then adds the app info, app key,
 * user ID and User-Agent interceptors. The mock interceptor still calls proceed, so the later
 * interceptors keep stamping the real request.
 */
package ir.tapsell.mediation.core.internal

import android.content.Context
import com.chuckerteam.chucker.api.ChuckerCollector
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.chuckerteam.chucker.api.RetentionManager
import ir.tapsell.mediation.core.network.UserIdInterceptor
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

internal object NetworkInterceptors {
    fun interceptors(
        context: Context,
        userIdStorage: UserIdStorage,
    ): List<Interceptor> {
        val interceptors = mutableListOf<Interceptor>()

        if (development()) {
            interceptors +=
                HttpLoggingInterceptor()
                    .setLevel(HttpLoggingInterceptor.Level.BODY)
            interceptors +=
                ChuckerInterceptor
                    .Builder(context)
                    .collector(
                        ChuckerCollector(
                            context = context,
                            showNotification = true,
                            retentionPeriod = RetentionManager.Period.ONE_HOUR,
                        ),
                    ).alwaysReadResponseBody(true)
                    .build()
            interceptors += MockResponseInterceptor(context)
        }
        interceptors += AppInfoInterceptor()
        interceptors += AppKeyInterceptor()
        interceptors += UserIdInterceptor(userIdStorage)
        // Wraps intercept in a lambda because the object itself is not an Interceptor.
        interceptors += Interceptor { chain -> intercept(chain) }
        return interceptors
    }

    // Sets an ASCII-only User-Agent header, falling back to a default when the system agent is blank.
    fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()
        // OkHttp rejects header values that contain non-ASCII characters, so those characters are
        // stripped. A null property becomes an empty string.
        val userAgent =
            System
                .getProperty(
                    "http.agent",
                )?.replace(
                    Regex("[^\\x00-\\x7F]"),
                    "",
                ) ?: ""

        // For example, an agent made only of non-ASCII letters becomes empty and is sent as
        // Android-Agent, while a plain Dalvik agent string is sent unchanged.
        if (userAgent.isNullOrBlank()) {
            requestBuilder.header("User-Agent", "Android-Agent")
        } else {
            requestBuilder.header("User-Agent", userAgent)
        }

        return chain.proceed(requestBuilder.build())
    }
}
