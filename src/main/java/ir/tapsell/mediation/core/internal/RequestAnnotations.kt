package ir.tapsell.mediation.core.internal

import okhttp3.Request
import retrofit2.Invocation

/**
 * Tells whether the Retrofit method behind a request, or the request's tags, carry an annotation.
 */
internal object RequestAnnotations {
    fun hasAnnotation(request: Request, annotation: Class<out Annotation>): Boolean =
        request.tag(Invocation::class.java)?.method()?.isAnnotationPresent(annotation) == true ||
            request.tag(annotation) != null
}

/**
 * Development only: replaces the response of the annotated call with an asset.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
internal annotation class MockResponse(val assetsName: String, val code: Int = 200)
