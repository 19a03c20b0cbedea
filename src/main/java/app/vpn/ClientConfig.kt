/*
 * Bundles an OkHttp client with keep-alive and millisecond timeout settings.
 */
package app.vpn

import okhttp3.OkHttpClient

internal class ClientConfig(
    val client: OkHttpClient,
    val keepAlive: Boolean,
    val timeoutMs: Long,
)
