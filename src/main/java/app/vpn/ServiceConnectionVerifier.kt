package app.vpn

import com.gartenix.android.GarteNixService

/** Runs the service's connection verification. */
class ServiceConnectionVerifier(private val service: GarteNixService) {
    /**
     * Suspends until the service's verification returns and adds no error handling of its own.
     */
    suspend fun run() {
        service.verifyAndCompleteConnection()
    }
}
