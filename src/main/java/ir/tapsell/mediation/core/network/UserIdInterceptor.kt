package ir.tapsell.mediation.core.network

import ir.tapsell.mediation.core.internal.RequestAnnotations
import ir.tapsell.mediation.core.internal.UserIdStorage
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the stored user id as the user-id header, once there is one.
 */
internal class UserIdInterceptor(private val userIdStorage: UserIdStorage) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val userId = userIdStorage.userId
        if (userId.isEmpty() || RequestAnnotations.hasAnnotation(request, NoStandardHeaders::class.java)) {
            return chain.proceed(request)
        }
        return chain.proceed(request.newBuilder().header("user-id", userId).build())
    }
}
