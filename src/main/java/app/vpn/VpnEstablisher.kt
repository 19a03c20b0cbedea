package app.vpn

import android.os.ParcelFileDescriptor
import com.gartenix.android.GarteNixService
import com.gartenix.android.vless.AltEntryLog

/** The gate through which a connect attempt establishes its VPN interface. */
interface VpnEstablisher {
    /** Runs open (a VpnService.Builder's establish) if the attempt may; null when it may not or open fails. */
    fun establish(open: () -> ParcelFileDescriptor?): ParcelFileDescriptor?
}

/**
 * Establishes under the service's establish lock and only while the attempt is current, and
 * hands the new interface to the service, so a superseded attempt never brings up a tunnel.
 */
class Establisher(
    private val service: GarteNixService,
    private val isCurrent: () -> Boolean,
    private val label: String,
) : VpnEstablisher {
    override fun establish(open: () -> ParcelFileDescriptor?): ParcelFileDescriptor? =
        synchronized(service.establishGuard.lock) {
            if (!isCurrent()) {
                AltEntryLog.d("GarteNixService", "🧹 $label attempt superseded before establish")
                return null
            }
            val pfd = open() ?: return null
            service.installInterface(pfd)
            pfd
        }
}
