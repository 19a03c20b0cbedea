package app.vpn

/** The public addresses found on a network (its handle), and when (elapsed realtime, ms). */
data class OwnIpCacheEntry(val networkHandle: Long, val foundAt: Long, val addresses: Set<String>)
