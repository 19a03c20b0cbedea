package app.vpn

import com.gartenix.android.GarteNixService
import okhttp3.OkHttpClient

/**
 * Suspending wrapper for [com.gartenix.android.GarteNixService.probeConnectivity].
 */
internal suspend fun GarteNixService.probeConnectivityCoroutine(proxyHost: String, httpsProxy: Boolean, httpClient: OkHttpClient) =
    probeConnectivity(proxyHost, httpsProxy, httpClient)
