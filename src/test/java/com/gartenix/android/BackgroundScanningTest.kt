package com.gartenix.android

import android.app.NotificationManager
import android.content.Context
import com.gartenix.android.example.DartSide
import com.gartenix.android.example.DartSide.Reply
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Scheduled scanning, device monitoring and background scanning through NetworkScannerService. */
@RunWith(RobolectricTestRunner::class)
class BackgroundScanningTest {
    private val dart = DartSide.start()
    private val context = RuntimeEnvironment.getApplication()
    private val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private val notifications = shadowOf(manager)

    @After
    fun close() = dart.close()

    private fun scan(cidr: String) {
        dart.received.clear()
        dart.call("scanner", "startScan", mapOf("networkCidr" to cidr, "scanType" to "quick"))
        assertNotNull(dart.awaitReceived(30_000) { (it.value as? Map<*, *>)?.get("type") == "complete" })
    }

    private fun text(id: Int) = notifications.getNotification(id)?.extras?.getCharSequence("android.text")?.toString()

    @Test
    fun backgroundScanningComparesTheNetworkWithTheBaselineUntilStopped() {
        scan("127.0.0.2/31")
        dart.call("scanner", "saveBaseline", mapOf("name" to "home"))
        dart.setNetwork("lo", "127.0.0.1", 30)

        val args = mapOf("intervalMinutes" to 60, "scanType" to "quick", "baselineName" to "home")
        assertEquals(Reply("success", true), dart.call("scanner", "startBackgroundScanning", args))
        assertTrue(dart.runUntil(30_000) { text(2001)?.startsWith("Last scan") == true })
        assertEquals("127.0.0.1 has joined your network", text(2002))
        assertEquals("127.0.0.3 is no longer on your network", text(2003))
        assertTrue(text(2001)!!.endsWith(" - 2 devices"))
        val icon = notifications.getNotification(2001).smallIcon.resId
        assertEquals("ic_scanner_service", context.resources.getResourceEntryName(icon))
        assertEquals(Reply("success", true), dart.call("scanner", "isBackgroundScanningActive"))

        assertEquals(Reply("success", true), dart.call("scanner", "stopBackgroundScanning"))
        assertTrue(dart.runUntil { dart.service(NetworkScannerService::class.java) == null })
        assertEquals(Reply("success", false), dart.call("scanner", "isBackgroundScanningActive"))
    }

    @Test
    fun scheduledScanningRunsUntilStopped() {
        assertEquals(Reply("success", false), dart.call("scanner", "isScheduledScanningActive"))
        val args = mapOf("intervalMinutes" to 15, "scanType" to "quick")
        assertEquals(Reply("success", true), dart.call("scanner", "startScheduledScanning", args))
        assertEquals(Reply("success", true), dart.call("scanner", "isScheduledScanningActive"))
        assertEquals(Reply("success", true), dart.call("scanner", "stopScheduledScanning"))
        assertEquals(Reply("success", false), dart.call("scanner", "isScheduledScanningActive"))
        assertEquals(Reply("success", false), dart.call("scanner", "startScheduledScanning", mapOf("intervalMinutes" to 0)))
    }

    @Test
    fun deviceMonitoringAlertsTheDevicesThatCameAndWentBetweenScans() {
        scan("127.0.0.0/30")
        assertEquals(Reply("success", true), dart.call("scanner", "setDeviceMonitoring", mapOf("enabled" to true)))
        assertEquals(Reply("success", true), dart.call("scanner", "isDeviceMonitoringEnabled"))
        scan("127.0.0.2/31")
        assertEquals("127.0.0.3", text(2002))
        assertEquals("127.0.0.1", text(2003))

        dart.call("scanner", "setDeviceMonitoring", mapOf("enabled" to false))
        manager.cancelAll()
        scan("127.0.0.0/30")
        assertNull(notifications.getNotification(2002))
    }
}
