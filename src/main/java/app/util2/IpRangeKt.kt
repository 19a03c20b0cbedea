package app.util2

import app.vpn.IpPrefix
import app.vpn.ItemComparator
import app.vpn.VpnPlan
import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress

/**
 * Decompose the inclusive IPv4 range [start, end] into the minimal set of
 * CIDR prefixes (the classic greedy: the largest aligned block that starts
 * at `start` and does not overshoot `end`).
 */
public fun rangeToCidrs(start: Long, end: Long, out: ArrayList<IpPrefix>) {
    var cur = start
    while (cur <= end) {
        // Trailing zeros give the largest aligned block at cur; 0x0A000004 has 2, so /30, a block
        // of 4.
        var len = if (cur == 0L) 0 else 32 - java.lang.Long.numberOfTrailingZeros(cur)
        // Shrink the block until its last address is within end.
        while (cur + (1L shl (32 - len)) - 1 > end) len += 1
        out += IpPrefix(longToAddress(cur), len)
        cur += 1L shl (32 - len)
    }
}

public fun buildFilterResult(
    inputAddresses: ArrayList<InetAddress>,
    blockAddresses: Collection<InetAddress>,
    blockRanges: ArrayList<IpPrefix>,
    mode: Int,
    compactIpv4: Boolean,
): VpnPlan {
    // In mode 1, a zero-length prefix among the ranges marks the default route as blocked.
    val defaultRouteBlocked = mode == 1 && blockRanges.isNotEmpty() && blockRanges.any { it.length == 0 }
    val inputIpv6 = inputAddresses.any { it is Inet6Address }
    val blockIpv6 = blockRanges.any { it.address is Inet6Address }
    val disableIpv6 = !inputIpv6 && !blockIpv6
    val blocksV6 = blockRanges.filter { it.address !is Inet4Address }
    val blocksV4 = blockRanges.filter { it.address is Inet4Address }
    val ordered = blocksV6 + blocksV4
    // When compaction applies, the IPv4 ranges are replaced by a default route
    // and the uncovered IPv4 gaps become the second route list.
    val compacted = compactBlockRanges(compactIpv4, blocksV4)
    val (routes, excludedRoutes) = if (compacted != null) {
        blocksV6 + IpPrefix(longToAddress(0), 0) to compacted
    } else {
        ordered to emptyList<IpPrefix>()
    }
    // Without any IPv6 input or range, IPv6 addresses are left out of this list.
    val dnsServer = if (disableIpv6) {
        blockAddresses.filter { it !is Inet6Address }
    } else {
        blockAddresses.toList()
    }
    return VpnPlan(
        routes,
        excludedRoutes,
        dnsServer,
        !defaultRouteBlocked,
        !defaultRouteBlocked && inputIpv6,
        disableIpv6,
    )
}

/**
 * Returns the IPv4 gaps left uncovered by [ipv4Cidrs] as CIDR prefixes, or null
 * when compaction is off, there are fewer than 256 ranges, there are no gaps,
 * or the gaps plus one default route would not be fewer than the ranges.
 */
private fun compactBlockRanges(
    compactIpv4: Boolean,
    ipv4Cidrs: List<IpPrefix>,
): ArrayList<IpPrefix>? {
    if (!compactIpv4 || ipv4Cidrs.size < 256) return null
    val sortedRanges: List<LongRange> = ipv4Cidrs.asSequence().filter { it.address is Inet4Address }.map { p ->
        val count = 1L shl (32 - BitMath.bitsInRange(p.length, 0, 32))
        var net = 0L
        // Folds the bytes big-endian; masking with 0xFF stops negative bytes from sign-extending.
        for (b in p.address.address) net = net shl 8 or (b.toLong() and 0xFFL)
        val base = net and (count - 1).inv()
        base..base + count - 1
    }.sortedWith(ItemComparator(2)).toList()
    val gaps = ArrayList<IpPrefix>()
    var cursor = 0L
    for (r in sortedRanges) {
        if (r.first > cursor) rangeToCidrs(cursor, r.first - 1, gaps)
        // The cursor only moves forward, so overlapping or nested ranges add no false gaps.
        if (r.last + 1 > cursor) cursor = r.last + 1
    }
    // The gap after the last range runs up to 255.255.255.255.
    if (cursor <= 0xFFFFFFFFL) rangeToCidrs(cursor, 0xFFFFFFFFL, gaps)
    // Worth it only if the gaps plus one default route are fewer than the original ranges.
    if (gaps.isEmpty() || gaps.size + 1 >= ipv4Cidrs.size) return null
    return gaps
}

/** Convert a 32-bit IPv4 integer to a network-byte-order [InetAddress]. */
public fun longToAddress(value: Long): InetAddress = InetAddress.getByAddress(byteArrayOf(
    (value shr 24).toByte(), (value shr 16).toByte(),
    (value shr 8).toByte(), value.toByte(),
))
