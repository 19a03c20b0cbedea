/*
 * Adds the configured mediation app key as a request header, but only to requests that
 * RequestAnnotations marks with WithAppKey; all other requests pass through unchanged.
 */
package ir.tapsell.mediation.core.internal

import ir.tapsell.mediation.core.network.WithAppKey

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor that adds the mediation app key header to requests annotated with [WithAppKey].
 */
internal class AppKeyInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val withAppKey = RequestAnnotations.hasAnnotation(chain.request(), WithAppKey::class.java)
        if (!withAppKey) return chain.proceed(chain.request())

        val appKey = TapsellInternals.mediationAppKey
        val requestBuilder = chain.request().newBuilder()
        // An AppIdKey is sent as app-id and a SecretKey as secret-key. With no key set, the
        // rebuilt request goes out without either header.
        when (appKey) {
            is AppIdKey -> requestBuilder.header("app-id", appKey.id)
            is SecretKey -> requestBuilder.header("secret-key", appKey.secret)
            null -> Unit
        }
        return chain.proceed(requestBuilder.build())
    }
}
