/*
 * Records a resolved NSD service in the scanner's mdnsDevices map, keyed by host address. It
 * stores the service name, a device type and manufacturer guessed from the service type, and a
 * hostname.
 */
package app.vpn

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.util.Log

private const val TAG = "NetworkScanner"

/**
 * mDNS Resolve Listener - resolves discovered services to IP addresses
 */
class MdnsResolveListener(
    private val scanner: NetworkScanner
) : NsdManager.ResolveListener {

    @Suppress("DEPRECATION")
    override fun onServiceResolved(serviceInfo: NsdServiceInfo) {
        // A service that resolves without a host is dropped before anything is recorded.
        val hostAddress = serviceInfo.host?.hostAddress ?: return
        val serviceName = serviceInfo.serviceName
        val serviceType = serviceInfo.serviceType

        Log.d(TAG, "mDNS: Resolved $serviceName at $hostAddress (type: $serviceType)")

        // Update or create mDNS device entry
        val mdnsDevices = scanner.mdnsDevices
        // getOrPut keeps one mutable map per address, so several services on the same host merge
        // into one entry, and later resolutions overwrite earlier keys.
        val info = mdnsDevices.getOrPut(hostAddress) { mutableMapOf() }
        info["serviceName"] = serviceName

        // Determine device type from service
        when {
            // Branches are tested in order and the first substring match wins, so "_ipp._tcp."
            // becomes PRINTER. An unmatched type leaves any earlier deviceType untouched.
            serviceType.contains("airplay") -> {
                info["deviceType"] = "TV"
                info["manufacturer"] = "Apple"
            }
            serviceType.contains("googlecast") -> {
                info["deviceType"] = "SMART_SPEAKER"
                info["manufacturer"] = "Google"
            }
            serviceType.contains("ipp") || serviceType.contains("printer") -> {
                info["deviceType"] = "PRINTER"
            }
            serviceType.contains("hap") || serviceType.contains("homekit") -> {
                info["deviceType"] = "IOT"
            }
            serviceType.contains("smb") || serviceType.contains("afp") -> {
                info["deviceType"] = "NAS"
            }
        }

        // The name is stored as hostname only if it does not contain the address itself.
        if (serviceName.isNotEmpty() && !serviceName.contains(hostAddress)) {
            info["hostname"] = serviceName
        }
    }

    override fun onResolveFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
        Log.d(TAG, "mDNS: Resolve failed for ${serviceInfo.serviceName}: $errorCode")
    }
}
