package app.vpn

import app.util2.CallExtensions
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Builds a GET request for [url] and awaits its response using [client].
 */
class ExecuteRequestContinuation(
    private val client: OkHttpClient,
    private val url: String,
) {

    suspend operator fun invoke(): Any? {
        // Request.Builder.url throws IllegalArgumentException for a malformed URL before any call
        // is made.
        val request = Request.Builder()
            .url(url)
            .build()
        val call = client.newCall(request)
        return CallExtensions.await(call)
    }
}
