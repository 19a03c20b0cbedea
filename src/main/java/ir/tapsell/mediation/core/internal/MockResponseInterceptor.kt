/*
 * OkHttp interceptor that replaces a server response with JSON from an app asset when the request
 * is marked with MockResponse. The real request is always sent first, so the server still receives
 * it. The annotation is read from Retrofit's Invocation method, or else from a MockResponse
 * request tag. A missing annotation or a blank asset name passes the real response through.
 */
package ir.tapsell.mediation.core.internal

import android.content.Context
import java.io.InputStreamReader
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Invocation

internal class MockResponseInterceptor(
    private val context: Context,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val originalResponse = chain.proceed(request)

        if (!RequestAnnotations.hasAnnotation(request, MockResponse::class.java)) {
            return originalResponse
        }

        val invocation = request.tag(Invocation::class.java)
        val mockResponseAnnotation: MockResponse? = invocation?.method()?.getAnnotation(MockResponse::class.java)
            ?: request.tag(MockResponse::class.java)

        val assetsName = mockResponseAnnotation?.assetsName
        if (mockResponseAnnotation == null || assetsName.isNullOrBlank()) {
            return originalResponse
        }

        // The real response is replaced, so it is closed before the mock is built.
        originalResponse.close()

        // A missing asset throws IOException here, after the real response has already been
        // closed.
        val inputStream = context.assets.open(mockResponseAnnotation.assetsName)
        val body = InputStreamReader(inputStream, Charsets.UTF_8).buffered().use { it.readText() }

        return Response
            .Builder()
            .request(request)
            .protocol(Protocol.HTTP_1_1)
            .code(mockResponseAnnotation.code)
            .message("MOCK")
            .addHeader("Content-Type", "application/json")
            .body(body.toResponseBody("application/json".toMediaType()))
            .build()
    }
}
