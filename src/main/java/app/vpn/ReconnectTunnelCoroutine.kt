package app.vpn

import com.gartenix.android.GarteNixService

/**
 * Suspending wrapper for [com.gartenix.android.GarteNixService.reconnectHttpTunnel].
 */
internal suspend fun GarteNixService.reconnectTunnelCoroutine(protocol: String?, nonce: String, server: String?, tunSubnet: String?) {
    // Null protocol, server and subnet values are forwarded unchanged.
    reconnectHttpTunnel(protocol, nonce, server, tunSubnet)
}
