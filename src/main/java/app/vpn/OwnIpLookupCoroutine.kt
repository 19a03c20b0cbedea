package app.vpn

import com.gartenix.android.GarteNixService

/**
 * Yields null when ownIpLookup is null.
 */
suspend fun GarteNixService.ownIpLookup(): Set<String>? =
    ownIpLookup?.await()
