package com.gartenix.android

import com.gartenix.android.example.DartSide
import com.gartenix.android.example.DartSide.Reply
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The scanner channel's jobs, driven from the start as Dart would, against this machine only. */
@RunWith(RobolectricTestRunner::class)
class NetworkScannerTest {
    private val dart = DartSide.start()

    @After
    fun close() = dart.close()

    private fun scannerEvent(type: String, match: (Map<*, *>) -> Boolean = { true }) = dart.awaitReceived(30_000) {
        it.channel == MainActivity.SCANNER_EVENTS && (it.value as Map<*, *>)["type"] == type && match(it.value as Map<*, *>)
    }?.value as Map<*, *>?

    private fun scan(cidr: String, type: String = "quick"): List<*> {
        dart.received.clear()
        assertEquals(Reply("success", true), dart.call("scanner", "startScan", mapOf("networkCidr" to cidr, "scanType" to type)))
        return scannerEvent("complete")!!["devices"] as List<*>
    }

    @Test
    fun aScanOfALoopbackRangeFindsTheListeningHostAndSendsItsEventsToDart() {
        ServerSocket().use { listener ->
            listener.bind(InetSocketAddress("127.0.0.3", 9100))
            val devices = scan("127.0.0.0/28", "normal")
            assertEquals((1..14).map { "127.0.0.$it" }, devices.map { (it as Map<*, *>)["ipAddress"] })
            val found = scannerEvent("deviceFound") { (it["device"] as Map<*, *>)["ipAddress"] == "127.0.0.3" }!!["device"] as Map<*, *>
            assertEquals(listOf(9100), found["openPorts"])
            assertEquals(listOf<Int>(), (devices[3] as Map<*, *>)["openPorts"])
            assertEquals("localhost", (devices[0] as Map<*, *>)["hostname"])
            assertNotNull(scannerEvent("progress") { it["current"] == 10 && it["total"] == 14 })
        }
    }

    @Test
    fun aBadCidrEndsInAnErrorEvent() {
        assertEquals(Reply("success", true), dart.call("scanner", "startScan", mapOf("networkCidr" to "127.0.0.0/33")))
        assertNotNull(scannerEvent("error") { it["error"] == "Invalid CIDR notation: 127.0.0.0/33" })
        assertEquals(Reply("error", code = "INVALID_ARGS", message = "networkCidr is required"), dart.call("scanner", "startScan"))
    }

    @Test
    fun stopScanCancelsTheRunningScan() {
        dart.call("scanner", "startScan", mapOf("networkCidr" to "127.0.0.0/22", "scanType" to "normal"))
        assertEquals(Reply("success", true), dart.call("scanner", "stopScan"))
        assertNull(dart.activity.statisticsHandler!!.scanJob)
        dart.settle(1_000)
        assertTrue(dart.received.none { (it.value as? Map<*, *>)?.get("type") == "complete" })
    }

    @Test
    fun getNetworkInfoGivesTheActiveNetworksCidr() {
        dart.setNetwork("lo", "127.0.0.1", 28)
        val info = dart.call("scanner", "getNetworkInfo").value as Map<*, *>
        assertEquals("127.0.0.0/28", info["networkCidr"])
        assertEquals("127.0.0.1", info["ipAddress"])
        assertEquals("lo", info["interfaceName"])
    }

    @Test
    fun internetInfoSpeedTestAndConnectivityAnswerFromTheLocalServers() {
        dart.startLocalServers()
        assertEquals("127.0.0.1", (dart.call("scanner", "getInternetInfo").value as Map<*, *>)["externalIp"])
        assertEquals(Reply("success", true), dart.call("scanner", "testInternetConnectivity"))

        val speed = dart.call("scanner", "performSpeedTest", timeoutMs = 60_000).value as Map<*, *>
        assertTrue(speed["downloadSpeed"] as Double > 0 && speed["uploadSpeed"] as Double > 0)
        assertEquals("127.0.0.1", speed["server"])
        assertEquals(false, speed["behindTunnel"])
        assertNotNull(scannerEvent("speedTestProgress") { it["progress"] == 100 && it["uploadSpeed"] as Double > 0 })
    }

    @Test
    fun pingAndTracerouteAnswerFromThisMachine() {
        assertTrue(dart.call("scanner", "pingDevice", mapOf("ipAddress" to "127.0.0.1")).value as Double >= 0)
        assertEquals(Reply("success", -1.0), dart.call("scanner", "pingDevice", mapOf("ipAddress" to "nohost.invalid")))

        val hops = dart.call("scanner", "traceroute", mapOf("host" to "127.0.0.1", "maxHops" to 5)).value as List<*>
        assertEquals(listOf(1 to "127.0.0.1"), hops.map { (it as Map<*, *>)["hop"] to it["ipAddress"] })
        assertEquals(
            Reply("success", listOf(mapOf("hop" to 0, "error" to "Failed to resolve host: nohost.invalid"))),
            dart.call("scanner", "traceroute", mapOf("host" to "nohost.invalid")),
        )
    }

    @Test
    fun wakeOnLanSendsTheMagicPacket() {
        DatagramSocket(9, InetAddress.getLoopbackAddress()).use { socket ->
            socket.soTimeout = 5_000
            val args = mapOf("macAddress" to "AA:BB:CC:DD:EE:0F", "broadcastIp" to "127.0.0.1")
            assertEquals(Reply("success", true), dart.call("scanner", "wakeOnLan", args))
            val packet = DatagramPacket(ByteArray(200), 200)
            socket.receive(packet)
            val mac = listOf(0xAA, 0xBB, 0xCC, 0xDD, 0xEE, 0x0F).map { it.toByte() }
            assertEquals(List(6) { 0xFF.toByte() } + List(16) { mac }.flatten(), packet.data.take(packet.length))
        }
        assertEquals(Reply("success", false), dart.call("scanner", "wakeOnLan", mapOf("macAddress" to "AA:BB:CC")))
    }

    @Test
    fun devicesExportToJsonAndCsv() {
        val devices = listOf(
            mapOf("ipAddress" to "127.0.0.1", "hostname" to "nas, upstairs", "openPorts" to listOf(22, 445)),
            mapOf("ipAddress" to "127.0.0.2", "macAddress" to "AA:BB:CC:DD:EE:FF"),
        )
        val json = dart.call("scanner", "exportToJson", mapOf("devices" to devices)).value as String
        assertEquals(devices, DartSide.parse(json))
        assertEquals(
            "ipAddress,macAddress,hostname,vendor,deviceType,openPorts,latency\n" +
                "127.0.0.1,,\"nas, upstairs\",,,22 445,\n127.0.0.2,AA:BB:CC:DD:EE:FF,,,,,\n",
            dart.call("scanner", "exportToCsv", mapOf("devices" to devices)).value,
        )
    }

    @Test
    fun aBaselineSavedListedAndComparedAfterAChangeGivesTheNewAndMissingDevices() {
        assertEquals(Reply("success", false), dart.call("scanner", "saveBaseline", mapOf("name" to "home")))
        scan("127.0.0.0/30")
        assertEquals(Reply("success", true), dart.call("scanner", "saveBaseline", mapOf("name" to "home")))
        val listed = dart.call("scanner", "listBaselines").value as List<*>
        assertEquals(listOf("home" to 2), listed.map { (it as Map<*, *>)["name"] to it["deviceCount"] })
        val loaded = (dart.call("scanner", "loadBaseline", mapOf("name" to "home")).value as Map<*, *>)["devices"] as List<*>
        assertEquals(listOf("127.0.0.1", "127.0.0.2"), loaded.map { (it as Map<*, *>)["ipAddress"] })

        scan("127.0.0.2/31")
        val comparison = dart.call("scanner", "compareWithBaseline", mapOf("name" to "home")).value as Map<*, *>
        assertEquals(listOf("127.0.0.3"), (comparison["newDevices"] as List<*>).map { (it as Map<*, *>)["ipAddress"] })
        assertEquals(listOf("127.0.0.1"), (comparison["missingDevices"] as List<*>).map { (it as Map<*, *>)["ipAddress"] })

        assertEquals(Reply("success", true), dart.call("scanner", "deleteBaseline", mapOf("name" to "home")))
        assertEquals(Reply("success", emptyList<Any>()), dart.call("scanner", "listBaselines"))
        assertEquals(Reply("success", null), dart.call("scanner", "compareWithBaseline", mapOf("name" to "home")))
        assertEquals(Reply("success", mapOf("devices" to null)), dart.call("scanner", "loadBaseline", mapOf("name" to "home")))
    }
}
