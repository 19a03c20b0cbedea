/*
 * Receives NSD discovery callbacks on behalf of a NetworkScanner. Each found service is passed to
 * the scanner's NsdManager for resolution with a new MdnsResolveListener, which records the
 * result. Lost services and discovery start, stop or failure events are only logged.
 */
package app.vpn

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.util.Log
import logging.ErrorLogger

private const val TAG = "NetworkScanner"

/**
 * mDNS Discovery Listener - receives service discovery events
 */
class MdnsDiscoveryListener(
    private val scanner: NetworkScanner
) : NsdManager.DiscoveryListener {

    @Suppress("DEPRECATION")
    override fun onServiceFound(service: NsdServiceInfo) {
        Log.d(TAG, "mDNS: Found service ${service.serviceName} (${service.serviceType})")
        // If the scanner's nsdManager is null, the safe call skips resolution without logging. An
        // exception from resolveService is logged as a warning so that discovery keeps running.
        try {
            // Resolve the found service to an address
            scanner.nsdManager?.resolveService(service, MdnsResolveListener(scanner))
        } catch (e: Exception) {
            ErrorLogger.logWarning("mDNS: Error resolving service: ", e.message, TAG)
        }
    }

    override fun onServiceLost(service: NsdServiceInfo) {
        ErrorLogger.logWarning("mDNS: Service lost ", service.serviceName, TAG)
    }

    override fun onDiscoveryStarted(regType: String) {
        Log.d(TAG, "mDNS: Started discovery for $regType")
    }

    override fun onDiscoveryStopped(serviceType: String) {
        Log.d(TAG, "mDNS: Stopped discovery for $serviceType")
    }

    /**
     * Only the error code is logged; nothing here retries or changes scanner state.
     */
    override fun onStartDiscoveryFailed(serviceType: String, errorCode: Int) {
        Log.d(TAG, "mDNS: Start discovery failed for $serviceType: $errorCode")
    }

    override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) {
        Log.d(TAG, "mDNS: Stop discovery failed for $serviceType: $errorCode")
    }
}
