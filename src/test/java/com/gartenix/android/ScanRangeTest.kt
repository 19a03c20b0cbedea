package com.gartenix.android

import app.vpn.NetworkScanner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

/** The addresses that a scan of a CIDR probes, and the CIDRs that it refuses. */
class ScanRangeTest {
    @Test
    fun aRangeLeavesOutItsNetworkAndBroadcastAddressesDownToSlash30() {
        assertEquals(listOf("10.0.0.77", "10.0.0.78"), NetworkScanner.hostsOf("10.0.0.77/30"))
        assertEquals(listOf("10.0.0.76", "10.0.0.77"), NetworkScanner.hostsOf("10.0.0.77/31"))
        assertEquals(listOf("10.0.0.77"), NetworkScanner.hostsOf("10.0.0.77/32"))
        assertEquals(4094, NetworkScanner.hostsOf("172.16.0.0/20").size)
    }

    @Test
    fun malformedAndTooLargeRangesAreRefused() {
        for (cidr in listOf("10.0.0/24", "10.0.0.256/24", "10.0.0.1", "10.0.0.1/33", "10.0.0.x/24")) {
            assertEquals("Invalid CIDR notation: $cidr", assertThrows(IllegalArgumentException::class.java) { NetworkScanner.hostsOf(cidr) }.message)
        }
        assertThrows(IllegalArgumentException::class.java) { NetworkScanner.hostsOf("10.0.0.0/19") }
    }
}
