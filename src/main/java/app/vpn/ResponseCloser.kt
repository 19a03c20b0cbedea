/*
 * Adapts an OkHttp response to a three-argument cancellation callback that closes the response,
 * ignoring every argument.
 */
package app.vpn

import okhttp3.Response
import kotlin.coroutines.CoroutineContext

/** Cancellation handler that closes the response. */
class ResponseCloser(val response: Response) : (Throwable, Response, CoroutineContext) -> Unit {
    override fun invoke(cause: Throwable, value: Response, context: CoroutineContext) {
        response.close()
    }
}
