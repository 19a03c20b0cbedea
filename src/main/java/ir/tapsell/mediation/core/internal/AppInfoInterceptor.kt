package ir.tapsell.mediation.core.internal

import android.os.Build
import ir.tapsell.mediation.core.network.NoStandardHeaders
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the host platform and the Android version to the SDK's requests.
 */
internal class AppInfoInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (RequestAnnotations.hasAnnotation(request, NoStandardHeaders::class.java)) return chain.proceed(request)
        return chain.proceed(
            request.newBuilder()
                .header("platform", platform().name)
                .header("os-version", Build.VERSION.SDK_INT.toString())
                .build(),
        )
    }
}
