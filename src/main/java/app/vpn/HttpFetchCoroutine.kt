package app.vpn

import app.util2.await
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Performs a GET request for [url] and suspends until the response arrives.
 */
class HttpFetchCoroutine(
    private val client: OkHttpClient,
    private val url: String,
) {
    suspend fun fetch(): Response {
        val request: Request = Request.Builder().url(url).build()
        val call = client.newCall(request)
        // The caller owns the returned Response and must close it to release the connection.
        return call.await()
    }
}
