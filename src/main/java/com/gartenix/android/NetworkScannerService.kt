/*
 * Runs scheduled scans of the current network as a foreground service and turns each result into
 * notifications and an in-process broadcast. A START_SCANNING intent stores the interval, scan
 * type, baseline name and alert switches in fields, posts the ongoing notification and launches
 * one loop on an IO scope that scans and then sleeps. Each round asks NetworkScanner for the CIDR,
 * starts a scan and waits on its callbacks. A result refreshes the ongoing notification and, when
 * a baseline is named, drives a comparison that can raise new or missing device alerts.
 * STOP_SCANNING or destruction cancels the loop, and onDestroy also tears the scanner down.
 */
package com.gartenix.android

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import app.vpn.NetworkScanner

/**
 * Background service for scheduled network scanning.
 *
 * Features:
 * - Foreground service with notification
 * - Scheduled scanning at configurable intervals
 * - Baseline comparison for new/missing device detection
 * - Rich notifications for alerts
 */
class NetworkScannerService : Service() {

    companion object {
        const val STATE_IDLE = 0
    }

    // Coroutine scope
    private val job = SupervisorJob()
    /**
     * Loops run on the IO dispatcher under a SupervisorJob, so one failing child does not cancel
     * its siblings. Cancelling job in onDestroy ends every coroutine launched from this scope.
     */
    private val scope = CoroutineScope(Dispatchers.IO + job)

    // Network scanner
    private var scanner: NetworkScanner? = null

    // Scan scheduling
    private var scanJob: Job? = null
    /**
     * Minutes to sleep between the end of one scan round and the start of the next. It also
     * appears in the text of the initial notification.
     */
    internal var intervalMinutes = 60
    /**
     * Passed unchanged to NetworkScanner.startScan on each round.
     */
    private var scanType = "normal"

    // Baseline
    private var baselineName: String? = null

    // Alert settings
    private var alertNewDevice = true
    /**
     * Like alertNewDevice, this is read only inside compareWithBaseline, so neither alert fires
     * unless a baseline name is set.
     */
    private var alertMissingDevice = true

    // Notification manager
    private lateinit var notificationManager: NotificationManager

    /**
     * Binding returns null, so all control comes through intents handled in onStartCommand.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        Log.d("NetworkScannerService", "NetworkScannerService created")

        // The manager and the channels are set up before any intent arrives, because
        // startForeground and notify post to these channel IDs.
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        createNotificationChannels()
        // One scanner instance is reused across all rounds. onDestroy releases it and sets it to
        // null.
        scanner = NetworkScanner(this)
    }

    /**
     * Dispatches on the intent action. Any other action, or a null intent, changes nothing, and
     * every path returns the same restart mode.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d("NetworkScannerService", "onStartCommand: action=${intent?.action}")

        // After a restart the system redelivers the last START intent, so scanning resumes with
        // its settings.
        when (intent?.action) {
            "com.gartenix.android.START_SCANNING" -> {
                // Every START overwrites all settings, using these defaults for any missing
                // extras. A second START while running therefore replaces the settings and
                // restarts the loop.
                intervalMinutes = intent.getIntExtra("interval_minutes", 60)
                scanType = intent.getStringExtra("scan_type") ?: "normal"
                baselineName = intent.getStringExtra("baseline_name")
                alertNewDevice = intent.getBooleanExtra("alert_new_device", true)
                alertMissingDevice = intent.getBooleanExtra("alert_missing_device", true)
                intent.getBooleanExtra("alert_security", true)

                Log.d("NetworkScannerService", "Starting scheduled scanning: interval=$intervalMinutes min, type=$scanType, baseline=$baselineName")

                // Show initial service notification
                val notification = createServiceNotification()
                // ID 2001 is reused by showServiceNotification, so later updates replace this
                // notification in place instead of adding a second one.
                startForeground(2001, notification)

                // Start scheduled scanning
                scanJob?.cancel()
                // The previous loop is cancelled first so only one loop runs. The first scan
                // starts immediately, then the loop sleeps; the default of 60 gives 60 × 60,000 =
                // 3,600,000 ms. The Long literal makes the product a Long, so large intervals
                // cannot overflow Int. Because the delay follows the scan, a 5-minute scan with a
                // 60-minute interval puts 65 minutes between scan starts.
                scanJob = scope.launch {
                    while (isActive) {
                        performScan()
                        delay(intervalMinutes * 60_000L)
                    }
                }
            }

            "com.gartenix.android.STOP_SCANNING" -> {
                Log.d("NetworkScannerService", "Stopping scheduled scanning")

                // Cancels the loop whether it is sleeping or waiting on a scan. The scanner itself
                // is stopped in onDestroy, which follows stopSelf.
                scanJob?.cancel()
                scanJob = null

                Log.d("NetworkScannerService", "Scheduled scanning stopped")

                // Removes the ongoing notification before stopping, so no stale "Network Monitor
                // Active" entry remains.
                stopForeground(STOP_FOREGROUND_REMOVE)
                stopSelf()
            }
        }

        // Return START_REDELIVER_INTENT to restart the service with its last START intent if killed
        return START_REDELIVER_INTENT
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d("NetworkScannerService", "NetworkScannerService destroyed")

        // Cancelled again here because destruction can come without a STOP_SCANNING intent. On the
        // STOP path scanJob is already null, so this does nothing.
        scanJob?.cancel()
        scanJob = null
        Log.d("NetworkScannerService", "Scheduled scanning stopped")

        // Release the scanner's jobs, results and scope
        val networkScanner = scanner
        // Copied to a local so the null check holds for the whole block. Cancelling the scanner's
        // own scope comes last and ends any work it still has running.
        if (networkScanner != null) {
            networkScanner.scanJob?.cancel()
            networkScanner.scanJob = null
            networkScanner.stopScan()
            networkScanner.stopScan()
            networkScanner.devices.clear()
            networkScanner.lastResult = null
            networkScanner.scope.cancel()
        }
        scanner = null

        // Cancelling the parent job ends the scope. Anything launched into it afterwards is
        // cancelled at once.
        job.cancel()
    }

    // ---- Network Scanner Scheduling ----

    /**
     * Perform a single scan of the current network.
     */
    internal suspend fun performScan() {
        try {
            Log.d("NetworkScannerService", "Performing scheduled scan...")

            // Returns quietly once onDestroy has cleared the scanner.
            val networkScanner = scanner ?: return

            // The CIDR is read from the scanner's info map under "networkCidr". A missing key, a
            // non-String value or an empty string all end the round without scanning.
            val cidr = networkScanner.getNetworkInfo()["networkCidr"] as? String
            if (cidr.isNullOrEmpty()) {
                Log.w("NetworkScannerService", "Cannot perform scan: no network CIDR available")
                return
            }

            // Completed by the scanner callbacks
            val scanResult = CompletableDeferred<List<Map<String, Any>>?>()
            // Each round installs fresh callbacks that complete this round's deferred, and an
            // error completes it with null. A CompletableDeferred keeps only its first value, so
            // any later callback call is ignored.
            networkScanner.onScanComplete = { devices -> scanResult.complete(devices) }
            networkScanner.onScanError = { scanResult.complete(null) }

            // Start scan
            networkScanner.startScan(cidr, scanType)

            // Wait for the scan with a 5-minute timeout
            val results = withTimeoutOrNull(300000L) {
                // withTimeoutOrNull turns the 300,000 ms (5 × 60 × 1,000) limit into null, which
                // the next step treats like an error. Cancelling scanJob during the wait throws
                // CancellationException; the catch below logs it, and the loop then ends because
                // its job is no longer active.
                scanResult.await()
            }

            // A timeout, a scan error and a null result skip this round. The loop still tries
            // again after the next interval.
            val deviceList = results ?: run {
                Log.w("NetworkScannerService", "Scan failed or timed out")
                return
            }

            Log.d("NetworkScannerService", "Scan complete: ${deviceList.size} devices found")

            // Compare with baseline if baseline is active
            if (baselineName?.isNotEmpty() == true) {
                // The "== true" check skips both a null and an empty name, and compareWithBaseline
                // relies on it to assert non-null. Every successful round, with or without a
                // baseline, then refreshes the ongoing notification with the device count.
                compareWithBaseline(deviceList)
            }

            // Show updated notification
            showServiceNotification(deviceList.size)
        } catch (e: Exception) {
            // Catching here keeps one failing round from ending the loop, which tries again after
            // the interval.
            Log.e("NetworkScannerService", "Error performing scheduled scan", e)
        }
    }

    // ---- Baseline Comparison ----

    /**
     * Compare current scan with baseline and send notifications for changes.
     */
    private fun compareWithBaseline(currentDevices: List<Map<String, Any>>) {
        try {
            val networkScanner = scanner ?: return
            // The assertion relies on performScan calling this only after its non-empty check. A
            // null name would throw, land in the catch below and skip this round's alerts.
            val baseline = baselineName!!
            // The scanner compares against the named baseline itself; currentDevices only supplies
            // the total count below. A null result ends the comparison without any broadcast.
            val result = networkScanner.compareBaseline(baseline) ?: return

            // Because generic types are erased, the casts only check that the value is a List. A
            // missing key or another type yields an empty list, so no alert is raised for it.
            val newDevices = (result["newDevices"] as? List<Map<String, Any>>) ?: emptyList()
            val missingDevices = (result["missingDevices"] as? List<Map<String, Any>>) ?: emptyList()

            Log.d("NetworkScannerService", "Comparison: ${newDevices.size} new, ${missingDevices.size} missing")

            // Notify UI
            val intent = Intent("com.gartenix.android.SCANNER_RESULT").apply {
                putExtra("new_devices", newDevices.size)
                putExtra("missing_devices", missingDevices.size)
                putExtra("total_devices", currentDevices.size)
            }
            // Sent after every comparison, even when both counts are zero. LocalBroadcastManager
            // delivers only to receivers registered in this process.
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)

            // Send notifications
            if (alertNewDevice && newDevices.isNotEmpty()) {
                // Each alert kind is gated by its own switch and raised only for a non-empty list.
                showNewDeviceNotification(newDevices)
            }

            if (alertMissingDevice && missingDevices.isNotEmpty()) {
                showMissingDeviceNotification(missingDevices)
            }

        } catch (e: Exception) {
            Log.e("NetworkScannerService", "Error comparing with baseline", e)
        }
    }

    // ---- Notifications ----

    private fun showServiceNotification(deviceCount: Int) {
        // Formats the time of this update as 24-hour hours and minutes, giving text such as "Last
        // scan: 14:05 - 12 devices".
        val dateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        val timeString = dateFormat.format(Date())

        // Request code 0 and the same launch intent are shared with createServiceNotification.
        // PendingIntent matching ignores extras, so the alert notifications use their own request
        // codes to keep their extras.
        val contentIntent = PendingIntent.getActivity(
            this,
            0,
            packageManager.getLaunchIntentForPackage(packageName),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val stopIntent = Intent(this, NetworkScannerService::class.java).apply {
            action = "com.gartenix.android.STOP_SCANNING"
        }
        // Request code 1 with the STOP action sends the Stop button to onStartCommand. It matches
        // the PendingIntent built in createServiceNotification.
        val stopPendingIntent = PendingIntent.getService(
            this,
            1,
            stopIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val notification = NotificationCompat.Builder(this, "gartenix_scanner_service")
            .setContentTitle("Network Monitor Active")
            .setContentText("Last scan: $timeString - $deviceCount devices")
            .setSmallIcon(2131230957)
            .setOngoing(true)
            .setContentIntent(contentIntent)
            .addAction(android.R.drawable.ic_menu_close_clear_cancel, "Stop", stopPendingIntent)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .build()

        // Posting under 2001, the ID given to startForeground, replaces the ongoing notification
        // in place.
        notificationManager.notify(2001, notification)
    }

    /**
     * Show notification when new devices are detected.
     */
    private fun showNewDeviceNotification(newDevices: List<Map<String, Any>>) {
        // With its own request code 2002 and FLAG_UPDATE_CURRENT, each alert rewrites the "route"
        // extra on the same PendingIntent.
        val contentIntent = PendingIntent.getActivity(
            this,
            2002,
            packageManager.getLaunchIntentForPackage(packageName)?.apply {
                putExtra("route", "/scanner")
            },
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // One device gives the singular title. Four devices give "4 New Devices Detected".
        val title = if (newDevices.size == 1) "New Device Detected" else "${newDevices.size} New Devices Detected"

        val body = if (newDevices.size == 1) {
            val device = newDevices.first()
            // The label falls back from hostname to vendor to IP address, taking a value only if
            // it is a String, and finally to a fixed text.
            val name = device["hostname"] as? String
                ?: device["vendor"] as? String
                ?: device["ipAddress"] as? String
                ?: "Unknown device"
            "$name has joined your network"
        } else {
            // Only the first three devices are named, and any that have none of the three keys are
            // dropped. With 5 devices the body reads "a, b, c and 2 more". The "more" count is
            // always size minus three, even when a name was dropped.
            val names = newDevices.take(3).mapNotNull { device ->
                device["hostname"] as? String
                    ?: device["vendor"] as? String
                    ?: device["ipAddress"] as? String
            }.joinToString(", ")
            val moreText = if (newDevices.size > 3) " and ${newDevices.size - 3} more" else ""
            "$names$moreText"
        }

        val notification = NotificationCompat.Builder(this, "gartenix_scanner_alerts")
            .setContentTitle(title)
            .setContentText(body)
            .setSmallIcon(2131230956)
            .setAutoCancel(true)
            .setContentIntent(contentIntent)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .build()

        // Because the ID is fixed at 2002, a newer new-device alert replaces the previous one
        // instead of stacking.
        notificationManager.notify(2002, notification)

        Log.d("NetworkScannerService", "New device notification shown: $title")
    }

    /**
     * Show notification when devices go missing.
     */
    private fun showMissingDeviceNotification(missingDevices: List<Map<String, Any>>) {
        // Uses the same routing as the new-device alert, but request code 2003 keeps a separate
        // PendingIntent for it.
        val contentIntent = PendingIntent.getActivity(
            this,
            2003,
            packageManager.getLaunchIntentForPackage(packageName)?.apply {
                putExtra("route", "/scanner")
            },
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // The text is built the same way as for new devices. Two devices give the title "2 Devices
        // Missing".
        val title = if (missingDevices.size == 1) "Device Missing" else "${missingDevices.size} Devices Missing"

        val body = if (missingDevices.size == 1) {
            val device = missingDevices.first()
            val name = device["hostname"] as? String
                ?: device["vendor"] as? String
                ?: device["ipAddress"] as? String
                ?: "Unknown device"
            "$name is no longer on your network"
        } else {
            val names = missingDevices.take(3).mapNotNull { device ->
                device["hostname"] as? String
                    ?: device["vendor"] as? String
                    ?: device["ipAddress"] as? String
            }.joinToString(", ")
            val moreText = if (missingDevices.size > 3) " and ${missingDevices.size - 3} more" else ""
            "$names$moreText"
        }

        // Shares the alerts channel with new-device alerts but requests default rather than high
        // priority.
        val notification = NotificationCompat.Builder(this, "gartenix_scanner_alerts")
            .setContentTitle(title)
            .setContentText(body)
            .setSmallIcon(2131230958)
            .setAutoCancel(true)
            .setContentIntent(contentIntent)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .build()

        // ID 2003 lets a newer missing-device alert replace the last one without touching alert
        // 2002.
        notificationManager.notify(2003, notification)

        Log.d("NetworkScannerService", "Missing device notification shown: $title")
    }

    // ---- Notification channels ----

    private fun createNotificationChannels() {
        // Service channel - low importance, no sound
        val serviceChannel = NotificationChannel(
            "gartenix_scanner_service",
            "Network Scanner Service",
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            description = "Background network scanning service"
            setShowBadge(false)
        }

        // Alerts channel - high importance for device notifications
        val alertsChannel = NotificationChannel(
            "gartenix_scanner_alerts",
            "Network Scanner Alerts",
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            description = "Alerts for new or missing devices on your network"
            enableVibration(true)
            enableLights(true)
        }

        // Security channel - maximum importance for security alerts
        val securityChannel = NotificationChannel(
            "gartenix_scanner_security",
            "Network Security Alerts",
            NotificationManager.IMPORTANCE_MAX
        ).apply {
            description = "Critical security alerts about your network"
            enableVibration(true)
            enableLights(true)
        }

        // Registering an existing channel ID does not change its importance, so these levels take
        // effect only on first creation. Repeat calls from later onCreate runs only refresh names
        // and descriptions.
        notificationManager.createNotificationChannels(listOf(
            serviceChannel,
            alertsChannel,
            securityChannel
        ))
    }

    /**
     * Builds the notification handed to startForeground before any scan has run, so it shows the
     * interval instead of a device count. showServiceNotification later replaces it, keeping the
     * same title and actions.
     */
    private fun createServiceNotification(): Notification {
        val contentIntent = PendingIntent.getActivity(
            this,
            0,
            packageManager.getLaunchIntentForPackage(packageName),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val stopIntent = Intent(this, NetworkScannerService::class.java).apply {
            action = "com.gartenix.android.STOP_SCANNING"
        }
        val stopPendingIntent = PendingIntent.getService(
            this,
            1,
            stopIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        return NotificationCompat.Builder(this, "gartenix_scanner_service")
            .setContentTitle("Network Monitor Active")
            .setContentText("Scanning every $intervalMinutes minutes")
            .setSmallIcon(2131230957)
            .setOngoing(true)
            .setContentIntent(contentIntent)
            .addAction(android.R.drawable.ic_menu_close_clear_cancel, "Stop", stopPendingIntent)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .build()
    }
}
