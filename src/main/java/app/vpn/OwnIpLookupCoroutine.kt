package app.vpn

import com.gartenix.android.GarteNixService
import java.net.InetAddress

/**
 * Yields null when ownIpLookup is null. The element type is never checked.
 */
@Suppress("unchecked_cast")
suspend fun GarteNixService.ownIpLookup(): Set<InetAddress>? =
    ownIpLookup?.await() as Set<InetAddress>?
