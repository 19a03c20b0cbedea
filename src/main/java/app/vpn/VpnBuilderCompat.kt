package app.vpn

import android.net.VpnService

/** VpnService.Builder settings that exist from Android 10 (API 29) on. */
object VpnBuilderCompat {
    /** The tunnel is not metered by itself: apps see the metering of the network beneath it. */
    fun configureApi29(builder: VpnService.Builder): VpnService.Builder = builder.setMetered(false)
}
