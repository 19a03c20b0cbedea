/*
 * Forwards the client and URL to the service's fetchOwnIp and returns its result unchanged.
 */
package app.vpn

import com.gartenix.android.GarteNixService
import okhttp3.OkHttpClient

internal suspend fun GarteNixService.loadOwnIp(client: OkHttpClient, url: String): Any? {
    return this.fetchOwnIp(client, url)
}
