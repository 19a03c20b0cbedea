/*
 * Turns an OkHttp call into a suspending result. The call runs blocking on the calling thread. The
 * coroutine then resumes with the response body or with an exception.
 */
package ir.tapsell.mediation.billboard.internal

import java.io.IOException
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.ResponseBody

internal object CallAwaiter {
    suspend fun await(call: Call): ResponseBody = suspendCancellableCoroutine { continuation ->
        continuation.invokeOnCancellation { call.cancel() }
        val response = try {
            call.execute()
        } catch (e: Throwable) {
            continuation.resumeWithException(e)
            return@suspendCancellableCoroutine
        }

        val body = response.body
        // A non-success response is closed before failing, since its body is never handed to the
        // caller.
        if (!response.isSuccessful) {
            response.close()
            continuation.resumeWithException(IOException("unsuccessful response code: ${response.code}"))
        } else if (body == null) {
            continuation.resumeWithException(IOException("response body is null"))
        } else {
            // The caller owns the returned body; if the coroutine is cancelled before taking it,
            // the response is closed instead.
            continuation.resume(
                value = body,
                onCancellation = { response.close() }
            )
        }
    }
}
