/*
 * Routes Flutter method-channel calls to native Android features: speech recognition, network
 * scanning, VPN control, DNS-only mode, security and SMS checks, split tunneling, and device info.
 * One handler class serves every channel, and the integer chosen at construction picks which group
 * of method names it answers. Most branches read their arguments, call a helper object held on the
 * activity (several of them nullable), and reply through the MethodChannel.Result. Slow work runs
 * on Dispatchers.IO and switches back to Dispatchers.Main before replying. Speech recognition and
 * DNS permission do not reply here; they park the Result on activity fields instead.
 */
package app.vpn

import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.speech.RecognizerIntent
import android.util.Log
import com.gartenix.android.MainActivity
import com.gartenix.android.NetworkScannerService
import com.gartenix.android.GarteNixService
import com.gartenix.android.vless.AltEntryLog
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The activity is the shared owner of every helper, pending Result and state flag used below.
 * handlerId is fixed for the life of the instance. Ids 0 to 7 each select one block, and any other
 * value falls through to the device-info block at the end.
 */
class ChannelCallHandler(val activity: MainActivity, val handlerId: Int) : MethodChannel.MethodCallHandler {
    /**
     * Each path must finish by calling exactly one of success, error or notImplemented on result,
     * either here or later from a coroutine. Answering twice or not at all breaks the Dart side's
     * pending future. The early returns inside the branches exit this whole method, which works
     * only because each when branch is the last statement.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // The branch order is irrelevant because the constants are distinct. That is why 4 can
        // follow 5 without changing which code runs.
        when (handlerId) {
            // Speech: at most one recognition request is pending at a time, tracked through
            // activity.speechResult.
            0 -> {
                // SpeechHandler
                if (call.method == "startSpeechRecognition") {
                    // If an earlier request is still waiting, its Dart future gets a CANCELLED
                    // error first. Otherwise that caller would never get an answer once the field
                    // is overwritten.
                    activity.speechResult?.error("CANCELLED", "Superseded by a newer speech recognition request", null)
                    // On success this Result is not answered in this method. It stays on the
                    // activity, and the request code below is how the launched recognizer's reply
                    // is told apart from other activity results.
                    activity.speechResult = result
                    // Free-form model with a visible prompt string; no language extra is set, so
                    // the recognizer chooses its default.
                    val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
                        putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                        putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak now...")
                    }
                    try {
                        // This can throw when no activity on the device handles
                        // ACTION_RECOGNIZE_SPEECH, which is why it sits in a try.
                        activity.startActivityForResult(intent, activity.speechRequestCode)
                    } catch (e: Exception) {
                        // Clearing the parked field before replying keeps a later request from
                        // sending a second, CANCELLED reply to a future that already got
                        // UNAVAILABLE.
                        activity.speechResult = null
                        result.error("UNAVAILABLE", "Speech recognition not available", null)
                    }
                } else {
                    result.notImplemented()
                }
            }
            // Scanner calls are long enough to be split into handleScannerCall below.
            1 -> {
                // ScannerHandler
                handleScannerCall(call, result)
            }
            // VPN calls are handed off whole, so the activity owns replying on result.
            2 -> {
                // VpnHandler
                activity.handleVpnCall(call, result)
            }
            3 -> {
                // DnsHandler
                val TAG = activity.TAG
                // Logs every DNS method name before dispatch, including unknown ones that end in
                // notImplemented.
                AltEntryLog.d(TAG, "DNS method call: ${call.method}")
                when (call.method) {
                    "enableDns" -> {
                        // Only the primary IPv4 server has a default, 1.1.1.1. The secondary and
                        // both IPv6 servers stay null when Dart omits them.
                        val primaryDns = call.argument<String>("primaryDns") ?: "1.1.1.1"
                        val secondaryDns = call.argument<String>("secondaryDns")
                        val primaryDnsV6 = call.argument<String>("primaryDnsV6")
                        val secondaryDnsV6 = call.argument<String>("secondaryDnsV6")

                        // Check for VPN permission first
                        val vpnIntent = VpnService.prepare(activity.applicationContext)
                        // VpnService.prepare returns an Intent while the user still has to grant
                        // VPN consent, and null once this app is already prepared. So the else
                        // branch can enable DNS mode directly.
                        if (vpnIntent != null) {
                            // Need permission - wait for result
                            val wasNull = activity.dnsPendingResult == null
                            // A second enableDns that arrives while consent is still pending ends
                            // the first caller's future with DNS_CANCELLED, so only the newest
                            // caller waits for the dialog.
                            activity.dnsPendingResult?.error("DNS_CANCELLED", "Superseded by a newer enableDns call", null)
                            // The Result and the config below are left for whatever handles the
                            // consent outcome. This method sends no reply on this path.
                            activity.dnsPendingResult = result
                            activity.dnsConfig = mapOf(
                                "primaryDns" to primaryDns,
                                "secondaryDns" to (secondaryDns ?: ""),
                                "primaryDnsV6" to (primaryDnsV6 ?: ""),
                                "secondaryDnsV6" to (secondaryDnsV6 ?: "")
                            )
                            // The consent dialog is launched only when nothing was pending. A
                            // repeated call during the dialog just swaps in its Result and
                            // servers, so the user sees one dialog and the latest settings win.
                            if (wasNull) {
                                // The empty lambda and the null are passed to requestVpnPermission
                                // unchanged. The label string marks this request as the DNS-only
                                // flow.
                                activity.requestVpnPermission(vpnIntent, {}, null, "DNS-only")
                            }
                        } else {
                            // Already have permission
                            activity.enableDnsOnlyMode(primaryDns, secondaryDns, primaryDnsV6, secondaryDnsV6, result)
                        }
                    }
                    "disableDns" -> {
                        try {
                            // Covers building and sending the disconnect intent; an exception from
                            // either step becomes DNS_ERROR instead of crashing.
                            AltEntryLog.d(TAG, "Disabling DNS-only mode")

                            // Disconnect GarteNixService
                            val disconnectIntent = Intent(activity, GarteNixService::class.java).apply {
                                // The disconnect is routed by this action string alone, so the
                                // literal has to match the action GarteNixService handles.
                                action = "com.gartenix.android.ACTION_DISCONNECT"
                            }
                            // startService only delivers the intent. The service performs the
                            // actual teardown later, after this method has already replied.
                            activity.startService(disconnectIntent)
                            // Dart is told the state is disconnected right away, without waiting
                            // for the service. The second argument is passed as null.
                            activity.sendDnsState("disconnected", null)

                            // Success means the disconnect was requested, not confirmed.
                            // dnsEnabled is not changed here, so isDnsEnabled reflects whatever
                            // the activity sets later.
                            result.success(true)
                            AltEntryLog.d(TAG, "DNS-only mode disabled successfully")
                        } catch (e: Exception) {
                            AltEntryLog.e(TAG, "Failed to disable DNS-only mode", e)
                            result.error("DNS_ERROR", e.message, null)
                        }
                    }
                    "isDnsEnabled" -> {
                        // Reads the activity flag synchronously; nothing is queried from the
                        // service.
                        result.success(activity.dnsEnabled)
                    }
                    "getDnsConfig" -> {
                        // Only the enabled flag is returned. The servers held in dnsConfig are not
                        // included, so Dart cannot read back the addresses through this call.
                        result.success(mapOf("enabled" to activity.dnsEnabled))
                    }
                    else -> result.notImplemented()
                }
            }
            // Device country lookup, answering with an upper-case ISO code or null.
            5 -> {
                // DeviceInfoHandler
                if (call.method == "getSimCountryCode") {
                    try {
                        // The safe cast yields null when the telephony service is absent, for
                        // example on devices without telephony. The chain below then reaches
                        // success(null) without throwing.
                        val telephonyManager = activity.getSystemService(Context.TELEPHONY_SERVICE)
                            as? android.telephony.TelephonyManager

                        // Prefer SIM country ISO, fallback to network country ISO
                        val simIso = telephonyManager?.simCountryIso?.takeIf { it.isNotBlank() }
                            ?: telephonyManager?.networkCountryIso?.takeIf { it.isNotBlank() }

                        // Both sources are lower-case two-letter codes in practice. A SIM value of
                        // "de" becomes "DE". A blank SIM value with network "fr" becomes "FR".
                        val normalized = simIso?.trim()?.uppercase()

                        // The null-or-blank check after trimming covers both sources missing, as
                        // well as a value that becomes empty once trimmed.
                        if (!normalized.isNullOrBlank()) {
                            AltEntryLog.d(activity.TAG, "SIM country code: $normalized")
                            result.success(normalized)
                        } else {
                            result.success(null)
                        }
                    } catch (e: Exception) {
                        // Failures are logged and answered as success(null) rather than an error.
                        // Dart sees "unknown country" and cannot tell it apart from a genuine
                        // absence.
                        AltEntryLog.w(activity.TAG, "getSimCountryCode failed: ${e.message}")
                        result.success(null)
                    }
                } else {
                    result.notImplemented()
                }
            }
            // Security scanner: answers from activity.scannerHandler. A null handler gives empty
            // or default values instead of errors.
            4 -> {
                // SecurityScannerHandler
                val TAG = activity.TAG
                AltEntryLog.d(TAG, "Security scanner method call: ${call.method}")

                when (call.method) {
                    "getInstalledApps" -> {
                        // Package enumeration can be slow, so it runs on the IO dispatcher inside
                        // activity.mainScope. Flutter requires result to be answered on the
                        // platform thread, hence the switch back to Main before replying.
                        activity.mainScope.launch(Dispatchers.IO) {
                            try {
                                // A null scannerHandler yields an empty list, so "no scanner" and
                                // "no apps" look the same to Dart.
                                val apps = activity.scannerHandler?.getInstalledApps() ?: emptyList()
                                withContext(Dispatchers.Main) {
                                    result.success(apps)
                                }
                            } catch (e: Exception) {
                                AltEntryLog.e(TAG, "Failed to get installed apps", e)
                                withContext(Dispatchers.Main) {
                                    result.error("SCAN_ERROR", e.message, null)
                                }
                            }
                        }
                    }
                    "getAppDetails" -> {
                        val packageName = call.argument<String>("packageName")
                        // A missing packageName is rejected before any coroutine starts, so the
                        // error reply is sent synchronously.
                        if (packageName == null) {
                            result.error("INVALID_ARGS", "packageName is required", null)
                            return
                        }
                        activity.mainScope.launch(Dispatchers.IO) {
                            try {
                                // No default is applied here. With no scanner, or whatever the
                                // scanner returns for an unknown package, Dart receives null
                                // details.
                                val details = activity.scannerHandler?.getPackageDetails(packageName)
                                withContext(Dispatchers.Main) {
                                    result.success(details)
                                }
                            } catch (e: Exception) {
                                AltEntryLog.e(TAG, "Failed to get app details", e)
                                withContext(Dispatchers.Main) {
                                    result.error("SCAN_ERROR", e.message, null)
                                }
                            }
                        }
                    }
                    "getAccessibilityServices" -> {
                        // Unlike the app list, this runs synchronously on the thread that
                        // delivered the call.
                        try {
                            val services = activity.scannerHandler?.getAccessibilityServices() ?: emptyList()
                            result.success(services)
                        } catch (e: Exception) {
                            AltEntryLog.e(TAG, "Failed to get accessibility services", e)
                            result.error("SCAN_ERROR", e.message, null)
                        }
                    }
                    "getDeviceAdmins" -> {
                        try {
                            val admins = activity.scannerHandler?.getDeviceAdmins() ?: emptyList()
                            result.success(admins)
                        } catch (e: Exception) {
                            AltEntryLog.e(TAG, "Failed to get device admins", e)
                            result.error("SCAN_ERROR", e.message, null)
                        }
                    }
                    "isAppSideloaded" -> {
                        val packageName = call.argument<String>("packageName")
                        if (packageName == null) {
                            result.error("INVALID_ARGS", "packageName is required", null)
                            return
                        }
                        try {
                            // A null scanner answers false, which is the same answer as a package
                            // that was not sideloaded.
                            val isSideloaded = activity.scannerHandler?.isSideloaded(packageName) ?: false
                            result.success(isSideloaded)
                        } catch (e: Exception) {
                            AltEntryLog.e(TAG, "Failed to check sideload status", e)
                            result.error("SCAN_ERROR", e.message, null)
                        }
                    }
                    "getAppSignature" -> {
                        val packageName = call.argument<String>("packageName")
                        if (packageName == null) {
                            result.error("INVALID_ARGS", "packageName is required", null)
                            return
                        }
                        try {
                            // Falls back to an empty map. An unknown scanner and an unsigned or
                            // unknown package cannot be told apart by the caller.
                            val hashes = activity.scannerHandler?.getSignatureHashes(packageName) ?: emptyMap<String, String>()
                            result.success(hashes)
                        } catch (e: Exception) {
                            AltEntryLog.e(TAG, "Failed to get app signature", e)
                            result.error("SCAN_ERROR", e.message, null)
                        }
                    }
                    // Methods of other platforms - return platform error on Android
                    "getInstalledProfiles",
                    "checkJailbreak",
                    "scanLaunchDaemons",
                    "scanProfileScripts" -> {
                        // These names belong to other platforms' scanners and are grouped only by
                        // origin. Every group sends the same PLATFORM_ERROR, so Dart can tell
                        // "unsupported here" apart from notImplemented and from a failed scan.
                        result.error("PLATFORM_ERROR", "Method ${call.method} not available on Android", null)
                    }
                    "scanLaunchAgents",
                    "getLoginItems",
                    "performMacOSPersistenceScan" -> {
                        result.error("PLATFORM_ERROR", "Method ${call.method} not available on Android", null)
                    }
                    "scanRegistryRunKeys",
                    "scanWMISubscriptions",
                    "scanScheduledTasks",
                    "scanWindowsServices",
                    "performWindowsPersistenceScan" -> {
                        result.error("PLATFORM_ERROR", "Method ${call.method} not available on Android", null)
                    }
                    "scanSystemdServices",
                    "scanCronJobs",
                    "scanInitScripts",
                    "scanKernelExtensions",
                    "performLinuxPersistenceScan" -> {
                        result.error("PLATFORM_ERROR", "Method ${call.method} not available on Android", null)
                    }
                    "performIOSForensicScan",
                    "getIOSDiagnostics",
                    "scanStartupFolder" -> {
                        result.error("PLATFORM_ERROR", "Method ${call.method} not available on Android", null)
                    }
                    "checkAndroidRoot" -> {
                        // The root check runs on IO, since probing for indicators can touch the
                        // file system.
                        activity.mainScope.launch(Dispatchers.IO) {
                            try {
                                // Without a scanner, the reply keeps the same three keys as a real
                                // result (isRooted false, an empty indicators list and confidence
                                // 0), so Dart can read it without null checks.
                                val rootStatus = activity.scannerHandler?.checkRootStatus()
                                    ?: mapOf("isRooted" to false, "indicators" to emptyList<String>(), "confidence" to 0)
                                withContext(Dispatchers.Main) {
                                    result.success(rootStatus)
                                }
                            } catch (e: Exception) {
                                AltEntryLog.e(TAG, "Failed to check root status", e)
                                withContext(Dispatchers.Main) {
                                    result.error("SCAN_ERROR", e.message, null)
                                }
                            }
                        }
                    }
                    "computeFileHash" -> {
                        val filePath = call.argument<String>("filePath")
                        if (filePath == null) {
                            result.error("INVALID_ARGS", "filePath is required", null)
                            return
                        }
                        activity.mainScope.launch(Dispatchers.IO) {
                            try {
                                // The scanner reference is only used as a presence check. The
                                // digest comes from the static SecurityScanner.fileSha256. For a
                                // path "/sdcard/a.apk" the reply is either {path, sha256} or
                                // {path, error}. An unreadable file throws and becomes SCAN_ERROR.
                                val fileHash = activity.scannerHandler?.let { mapOf("path" to filePath, "sha256" to SecurityScanner.fileSha256(filePath)) }
                                    ?: mapOf("path" to filePath, "error" to "Scanner not initialized")
                                withContext(Dispatchers.Main) {
                                    result.success(fileHash)
                                }
                            } catch (e: Exception) {
                                AltEntryLog.e(TAG, "Failed to compute file hash", e)
                                withContext(Dispatchers.Main) {
                                    result.error("SCAN_ERROR", e.message, null)
                                }
                            }
                        }
                    }
                    else -> result.notImplemented()
                }
            }
            6 -> {
                // SafeSmsHandler
                val TAG = activity.TAG
                // SMS branch: uses activity.securityScannerHandler, a different field from the
                // scannerHandler used for security scanning above.
                AltEntryLog.d(TAG, "Safe SMS method call: ${call.method}")

                when (call.method) {
                    "getSMSInbox" -> {
                        // limit defaults to 100 messages when Dart omits it and is passed through
                        // unchecked.
                        val limit = call.argument<Int>("limit") ?: 100
                        activity.mainScope.launch(Dispatchers.IO) {
                            try {
                                // Inbox reads query a content provider, which is why this is on
                                // IO. A null handler answers an empty list.
                                val messages = activity.securityScannerHandler?.getSMSInbox(limit) ?: emptyList()
                                withContext(Dispatchers.Main) {
                                    result.success(messages)
                                }
                            } catch (e: Exception) {
                                AltEntryLog.e(TAG, "Failed to get SMS inbox", e)
                                withContext(Dispatchers.Main) {
                                    result.error("SMS_ERROR", e.message, null)
                                }
                            }
                        }
                    }
                    "getAllMessages" -> {
                        val limit = call.argument<Int>("limit") ?: 100
                        activity.mainScope.launch(Dispatchers.IO) {
                            try {
                                val messages = activity.securityScannerHandler?.getAllMessages(limit) ?: emptyList()
                                withContext(Dispatchers.Main) {
                                    result.success(messages)
                                }
                            } catch (e: Exception) {
                                AltEntryLog.e(TAG, "Failed to get all messages", e)
                                withContext(Dispatchers.Main) {
                                    result.error("SMS_ERROR", e.message, null)
                                }
                            }
                        }
                    }
                    "startSMSMonitoring" -> {
                        try {
                            // A null handler answers false, the same as a monitor that declined to
                            // start. The log line runs after the reply.
                            val started = activity.securityScannerHandler?.startMonitoring() ?: false
                            result.success(started)
                            AltEntryLog.d(TAG, "SMS monitoring started: $started")
                        } catch (e: Exception) {
                            AltEntryLog.e(TAG, "Failed to start SMS monitoring", e)
                            result.error("MONITOR_ERROR", e.message, null)
                        }
                    }
                    "stopSMSMonitoring" -> {
                        try {
                            // With no handler this does nothing, yet the reply below is still
                            // true.
                            activity.securityScannerHandler?.stopMonitoring()
                            result.success(true)
                            AltEntryLog.d(TAG, "SMS monitoring stopped")
                        } catch (e: Exception) {
                            AltEntryLog.e(TAG, "Failed to stop SMS monitoring", e)
                            result.error("MONITOR_ERROR", e.message, null)
                        }
                    }
                    "hasPermissions" -> {
                        try {
                            // A missing handler reports the permission as absent rather than
                            // raising PERMISSION_ERROR.
                            val hasPermission = activity.securityScannerHandler?.hasSmsPermission() ?: false
                            result.success(hasPermission)
                        } catch (e: Exception) {
                            AltEntryLog.e(TAG, "Failed to check SMS permissions", e)
                            result.error("PERMISSION_ERROR", e.message, null)
                        }
                    }
                    "getConversations" -> {
                        activity.mainScope.launch(Dispatchers.IO) {
                            try {
                                val conversations = activity.securityScannerHandler?.getConversations() ?: emptyList()
                                withContext(Dispatchers.Main) {
                                    result.success(conversations)
                                }
                            } catch (e: Exception) {
                                AltEntryLog.e(TAG, "Failed to get conversations", e)
                                withContext(Dispatchers.Main) {
                                    result.error("SMS_ERROR", e.message, null)
                                }
                            }
                        }
                    }
                    "isKnownContact" -> {
                        // phoneNumber is required; it is passed to hasContact exactly as received,
                        // without normalization here.
                        val phoneNumber = call.argument<String>("phoneNumber")
                        if (phoneNumber == null) {
                            result.error("INVALID_ARGS", "phoneNumber is required", null)
                            return
                        }
                        try {
                            // A null handler answers false, so the number is treated as unknown.
                            val isKnown = activity.securityScannerHandler?.hasContact(phoneNumber) ?: false
                            result.success(isKnown)
                        } catch (e: Exception) {
                            AltEntryLog.e(TAG, "Failed to check contact", e)
                            result.error("CONTACT_ERROR", e.message, null)
                        }
                    }
                    else -> result.notImplemented()
                }
            }
            7 -> {
                // SplitTunnelingHandler
                val TAG = activity.TAG
                // Split tunneling: unlike the other helpers, splitTunnelingHandler is used without
                // a null check, so it has to exist whenever this channel is called.
                AltEntryLog.d(TAG, "Split tunneling method call: ${call.method}")

                when (call.method) {
                    "getInstalledApps" -> {
                        // System apps are included unless Dart explicitly sends false.
                        val includeSystemApps = call.argument<Boolean>("includeSystemApps") ?: true
                        activity.mainScope.launch(Dispatchers.IO) {
                            try {
                                // The app list is built on IO and answered from Main, like the
                                // scanner listing.
                                val apps = activity.splitTunnelingHandler.getInstalledApps(includeSystemApps)
                                withContext(Dispatchers.Main) {
                                    result.success(apps)
                                }
                            } catch (e: Exception) {
                                AltEntryLog.e(TAG, "Failed to get installed apps", e)
                                withContext(Dispatchers.Main) {
                                    result.error("APPS_ERROR", e.message, null)
                                }
                            }
                        }
                    }
                    "getIncludedApps" -> {
                        try {
                            val apps = activity.splitTunnelingHandler.getIncludedApps()
                            result.success(apps)
                        } catch (e: Exception) {
                            AltEntryLog.e(TAG, "Failed to get included apps", e)
                            result.error("INCLUDED_ERROR", e.message, null)
                        }
                    }
                    "setIncludedApps" -> {
                        // An absent list is passed on as empty rather than rejected, and the
                        // logged count is then 0.
                        val packageNames = call.argument<List<String>>("packageNames") ?: emptyList()
                        try {
                            // The reply is the handler's own Boolean, not a fixed true.
                            val success = activity.splitTunnelingHandler.setIncludedApps(packageNames)
                            result.success(success)
                            AltEntryLog.d(TAG, "Set ${packageNames.size} included apps")
                        } catch (e: Exception) {
                            AltEntryLog.e(TAG, "Failed to set included apps", e)
                            result.error("INCLUDED_ERROR", e.message, null)
                        }
                    }
                    "getExcludedApps" -> {
                        try {
                            val apps = activity.splitTunnelingHandler.getExcludedApps()
                            result.success(apps)
                        } catch (e: Exception) {
                            AltEntryLog.e(TAG, "Failed to get excluded apps", e)
                            result.error("EXCLUDED_ERROR", e.message, null)
                        }
                    }
                    "setExcludedApps" -> {
                        val packageNames = call.argument<List<String>>("packageNames") ?: emptyList()
                        try {
                            val success = activity.splitTunnelingHandler.setExcludedApps(packageNames)
                            result.success(success)
                            AltEntryLog.d(TAG, "Set ${packageNames.size} excluded apps")
                        } catch (e: Exception) {
                            AltEntryLog.e(TAG, "Failed to set excluded apps", e)
                            result.error("EXCLUDED_ERROR", e.message, null)
                        }
                    }
                    "setSplitTunnelingMode" -> {
                        // A missing mode defaults to "excludeApps". Any other string is handed to
                        // setMode as is, with no check here.
                        val mode = call.argument<String>("mode") ?: "excludeApps"
                        try {
                            val success = activity.splitTunnelingHandler.setMode(mode)
                            result.success(success)
                            AltEntryLog.d(TAG, "Set split tunneling mode: $mode")
                        } catch (e: Exception) {
                            AltEntryLog.e(TAG, "Failed to set mode", e)
                            result.error("MODE_ERROR", e.message, null)
                        }
                    }
                    "setSplitTunnelingEnabled" -> {
                        // A missing enabled flag is read as false, so a malformed call turns split
                        // tunneling off.
                        val enabled = call.argument<Boolean>("enabled") ?: false
                        try {
                            val success = activity.splitTunnelingHandler.setEnabled(enabled)
                            result.success(success)
                            AltEntryLog.d(TAG, "Split tunneling enabled: $enabled")
                        } catch (e: Exception) {
                            AltEntryLog.e(TAG, "Failed to set enabled", e)
                            result.error("ENABLED_ERROR", e.message, null)
                        }
                    }
                    "isSplitTunnelingEnabled" -> {
                        try {
                            // This reads the handler's preferences directly under the key
                            // "enabled" with default false. It agrees with
                            // setSplitTunnelingEnabled only if the handler stores its flag under
                            // that key in the same prefs.
                            val enabled = activity.splitTunnelingHandler.prefs.getBoolean("enabled", false)
                            result.success(enabled)
                        } catch (e: Exception) {
                            AltEntryLog.e(TAG, "Failed to check enabled", e)
                            result.error("ENABLED_ERROR", e.message, null)
                        }
                    }
                    "applySplitTunnelingConfig" -> {
                        // An absent config map becomes empty and is still passed to applyConfig.
                        val config = call.argument<Map<String, Any>>("config") ?: emptyMap()
                        try {
                            val success = activity.splitTunnelingHandler.applyConfig(config)
                            result.success(success)
                            AltEntryLog.d(TAG, "Applied split tunneling config")
                        } catch (e: Exception) {
                            AltEntryLog.e(TAG, "Failed to apply config", e)
                            result.error("CONFIG_ERROR", e.message, null)
                        }
                    }
                    "clearSplitTunnelingConfig" -> {
                        try {
                            val handler = activity.splitTunnelingHandler
                            // The inner try turns a failure to clear into success(false). The
                            // outer catch is only reached if something outside it throws, and that
                            // produces CONFIG_ERROR.
                            val success = try {
                                // clear removes every key in these prefs, including the enabled
                                // flag, mode and app lists. apply updates memory at once and
                                // writes to disk in the background, so true does not mean the
                                // write has finished.
                                handler.prefs.edit().clear().apply()
                                Log.d("SplitTunnelingHandler", "Cleared split tunneling config")
                                true
                            } catch (e: Exception) {
                                Log.e("SplitTunnelingHandler", "Failed to clear config: ${e.message}")
                                false
                            }
                            // The success log below is written even when success is false.
                            result.success(success)
                            AltEntryLog.d(TAG, "Cleared split tunneling config")
                        } catch (e: Exception) {
                            AltEntryLog.e(TAG, "Failed to clear config", e)
                            result.error("CONFIG_ERROR", e.message, null)
                        }
                    }
                    else -> result.notImplemented()
                }
            }
            else -> {
                // Device info
                when (call.method) {
                    "getManufacturer" -> {
                        // Answered synchronously from Build, with no permission needed.
                        result.success(android.os.Build.MANUFACTURER)
                    }
                    "isTV" -> {
                        val uiModeManager = activity.getSystemService(Context.UI_MODE_SERVICE)
                            as? android.app.UiModeManager
                        // If UiModeManager cannot be obtained, the comparison is null versus a
                        // constant and so evaluates to false, reporting "not a TV".
                        val isTV = uiModeManager?.currentModeType == android.content.res.Configuration.UI_MODE_TYPE_TELEVISION
                        result.success(isTV)
                    }
                    "getInstallerPackage" -> {
                        val installerPackage = try {
                            // API 30 and newer use getInstallSourceInfo. Older releases use the
                            // deprecated getInstallerPackageName. Both can yield null when no
                            // installer is recorded.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                                // Android 11+ (API 30+): Use non-deprecated API
                                activity.packageManager.getInstallSourceInfo(activity.packageName).installingPackageName
                            } else {
                                // Legacy: Use deprecated API for older Android versions
                                @Suppress("DEPRECATION")
                                activity.packageManager.getInstallerPackageName(activity.packageName)
                            }
                        } catch (e: Exception) {
                            // A lookup failure is answered as null, the same as "no installer".
                            null
                        }
                        result.success(installerPackage)
                    }
                    "getAndroidId" -> {
                        // Returns null if unavailable.
                        val androidId = try {
                            // The value is trimmed, and an empty string is mapped to null, so Dart
                            // gets either a non-blank ID or null.
                            android.provider.Settings.Secure.getString(
                                activity.contentResolver,
                                android.provider.Settings.Secure.ANDROID_ID
                            )?.trim()?.takeIf { it.isNotEmpty() }
                        } catch (_: Exception) {
                            null
                        }
                        // Any exception while reading Settings.Secure is also folded into the null
                        // reply.
                        result.success(androidId)
                    }
                    else -> result.notImplemented()
                }
            }
        }
    }

    /**
     * Network tools and scan lifecycle. Everything goes through activity.statisticsHandler, which
     * may be null. Long network operations run in coroutines and reply from Main. Quick state
     * changes reply synchronously. Scan start and stop also update jobs held on the handler.
     */
    private fun handleScannerCall(call: MethodCall, result: MethodChannel.Result) {
        val TAG = activity.TAG
        AltEntryLog.d(TAG, "Scanner method call: ${call.method}")

        when (call.method) {
            "performSpeedTest" -> {
                // These network calls launch in a standalone CoroutineScope(Dispatchers.IO) rather
                // than activity.mainScope, so they are not tied to that scope's cancellation.
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        // With no statistics handler, speed is null and Dart receives a null
                        // success, not an error.
                        val speed = activity.statisticsHandler?.performSpeedTest()
                        withContext(Dispatchers.Main) {
                            result.success(speed)
                        }
                    } catch (e: Exception) {
                        AltEntryLog.e(TAG, "Speed test failed", e)
                        withContext(Dispatchers.Main) {
                            result.error("SPEED_TEST_ERROR", e.message, null)
                        }
                    }
                }
            }
            "getInternetInfo" -> {
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        // info may be null for the same reason, and it is passed through without a
                        // default.
                        val info = activity.statisticsHandler?.getInternetInfo()

                        withContext(Dispatchers.Main) {
                            result.success(info)
                        }
                    } catch (e: Exception) {
                        AltEntryLog.e(TAG, "Get internet info failed", e)
                        withContext(Dispatchers.Main) {
                            result.error("INTERNET_INFO_ERROR", e.message, null)
                        }
                    }
                }
            }
            "traceroute" -> {
                val host = call.argument<String>("host")
                // maxHops defaults to 30 and is not range-checked here.
                val maxHops = call.argument<Int>("maxHops") ?: 30

                // The host check comes after both arguments are read, but before any coroutine
                // starts.
                if (host == null) {
                    result.error("INVALID_ARGS", "host is required", null)
                    return
                }

                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        val hops = activity.statisticsHandler?.traceroute(host, maxHops)

                        withContext(Dispatchers.Main) {
                            result.success(hops)
                        }
                    } catch (e: Exception) {
                        AltEntryLog.e(TAG, "Traceroute failed", e)
                        withContext(Dispatchers.Main) {
                            result.error("TR_ERROR", e.message, null)
                        }
                    }
                }
            }
            "testInternetConnectivity" -> {
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        // A null handler reads as disconnected.
                        val connected = activity.statisticsHandler?.testInternetConnectivity() ?: false

                        withContext(Dispatchers.Main) {
                            result.success(connected)
                        }
                    } catch (e: Exception) {
                        AltEntryLog.e(TAG, "Internet connectivity check failed", e)
                        withContext(Dispatchers.Main) {
                            // A failed check is reported as success(false) rather than an error,
                            // so callers only ever see a Boolean.
                            result.success(false)
                        }
                    }
                }
            }
            "pingDevice" -> {
                val ipAddress = call.argument<String>("ipAddress")
                if (ipAddress == null) {
                    result.error("INVALID_ARGS", "ipAddress is required", null)
                    return
                }

                AltEntryLog.d(TAG, "Pinging device: $ipAddress")

                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        // -1.0 stands for "no latency". It is used both when the handler is absent
                        // and when the ping throws, so a successful ping is always a different
                        // value.
                        val latencyMs = activity.statisticsHandler?.pingDevice(ipAddress) ?: -1.0

                        withContext(Dispatchers.Main) {
                            result.success(latencyMs)
                        }
                    } catch (e: Exception) {
                        AltEntryLog.e(TAG, "Ping device failed", e)
                        withContext(Dispatchers.Main) {
                            result.success(-1.0)
                        }
                    }
                }
            }
            "startScan" -> {
                try {
                    val networkCidr = call.argument<String>("networkCidr")
                    // scanType defaults to "normal" when omitted.
                    val scanType = call.argument<String>("scanType") ?: "normal"

                    if (networkCidr == null) {
                        result.error("INVALID_ARGS", "networkCidr is required", null)
                        return
                    }

                    AltEntryLog.d(TAG, "Starting network scan: $networkCidr ($scanType)")

                    // startScan only starts the scan. The reply of true goes out immediately,
                    // before any devices are found, and is also sent when the handler is null.
                    activity.statisticsHandler?.startScan(networkCidr, scanType)
                    result.success(true)
                } catch (e: Exception) {
                    AltEntryLog.e(TAG, "Failed to start scan", e)
                    result.error("SCAN_ERROR", e.message, null)
                }
            }
            "stopScan" -> {
                try {
                    AltEntryLog.d(TAG, "Stopping network scan")
                    // The scan job is cancelled before being cleared, so the running coroutine is
                    // stopped rather than just forgotten.
                    activity.statisticsHandler?.scanJob?.cancel()
                    activity.statisticsHandler?.scanJob = null
                    // mDNS discovery is stopped separately from the job, so cancelling the scan
                    // alone would leave discovery running.
                    activity.statisticsHandler?.stopMdnsDiscovery()
                    result.success(true)
                } catch (e: Exception) {
                    AltEntryLog.e(TAG, "Failed to stop scan", e)
                    result.error("SCAN_ERROR", e.message, null)
                }
            }
            "exportToJson" -> {
                try {
                    // A missing device list exports as empty. The elements are cast as maps with
                    // string keys and are not checked here.
                    val devices = call.argument<List<Map<String, Any>>>("devices") ?: emptyList()

                    AltEntryLog.d(TAG, "Exporting ${devices.size} devices to JSON")

                    // Without a handler, the reply is "[]", which is valid empty JSON, so Dart can
                    // parse it unconditionally.
                    val json = activity.statisticsHandler?.exportJson(devices) ?: "[]"
                    result.success(json)
                } catch (e: Exception) {
                    AltEntryLog.e(TAG, "Export to JSON failed", e)
                    result.error("EXPORT_ERROR", e.message, null)
                }
            }
            "exportToCsv" -> {
                try {
                    val devices = call.argument<List<Map<String, Any>>>("devices") ?: emptyList()

                    AltEntryLog.d(TAG, "Exporting ${devices.size} devices to CSV")

                    // The CSV fallback is an empty string with no header row.
                    val csv = activity.statisticsHandler?.exportCsv(devices) ?: ""
                    result.success(csv)
                } catch (e: Exception) {
                    AltEntryLog.e(TAG, "Export to CSV failed", e)
                    result.error("EXPORT_ERROR", e.message, null)
                }
            }
            "saveBaseline" -> {
                try {
                    val name = call.argument<String>("name")
                    if (name == null) {
                        result.error("INVALID_ARGS", "name is required", null)
                        return
                    }

                    AltEntryLog.d(TAG, "Saving baseline: $name")

                    // Saves the devices of the last scan; false when there are none.
                    val saved = activity.statisticsHandler?.saveBaseline(name) ?: false
                    result.success(saved)
                } catch (e: Exception) {
                    AltEntryLog.e(TAG, "Save baseline failed", e)
                    result.error("BASELINE_ERROR", e.message, null)
                }
            }
            "loadBaseline" -> {
                try {
                    val name = call.argument<String>("name")
                    if (name == null) {
                        result.error("INVALID_ARGS", "name is required", null)
                        return
                    }

                    AltEntryLog.d(TAG, "Loading baseline: $name")

                    // baselineData can be null, either for an unknown name or for no handler. It
                    // is still wrapped, so Dart gets {"devices": null} rather than a bare null.
                    val baselineData = activity.statisticsHandler?.loadBaseline(name)
                    result.success(mapOf("devices" to baselineData))
                } catch (e: Exception) {
                    AltEntryLog.e(TAG, "Load baseline failed", e)
                    result.error("BASELINE_ERROR", e.message, null)
                }
            }
            "compareWithBaseline" -> {
                try {
                    val name = call.argument<String>("name")
                    if (name == null) {
                        result.error("INVALID_ARGS", "name is required", null)
                        return
                    }

                    AltEntryLog.d(TAG, "Comparing with baseline: $name")

                    // The comparison is passed through as is, and may be null.
                    val comparison = activity.statisticsHandler?.compareBaseline(name)

                    result.success(comparison)
                } catch (e: Exception) {
                    AltEntryLog.e(TAG, "Compare baseline failed", e)
                    result.error("BASELINE_ERROR", e.message, null)
                }
            }
            "getNetworkInfo" -> {
                try {
                    // An empty map stands in when no handler is available.
                    val networkInfo = activity.statisticsHandler?.getNetworkInfo()
                        ?: mapOf<String, Any>()
                    result.success(networkInfo)
                    // The full map is logged after replying, so logging cannot delay or block the
                    // answer.
                    AltEntryLog.d(TAG, "Network info retrieved: $networkInfo")
                } catch (e: Exception) {
                    AltEntryLog.e(TAG, "Failed to get network info", e)
                    result.error("NETWORK_INFO_ERROR", e.message, null)
                }
            }
            "wakeOnLan" -> {
                try {
                    val macAddress = call.argument<String>("macAddress")
                    val broadcastIp = call.argument<String>("broadcastIp") ?: "255.255.255.255"

                    if (macAddress == null) {
                        result.error("INVALID_ARGS", "macAddress is required", null)
                        return
                    }

                    AltEntryLog.d(TAG, "Wake-on-LAN: $macAddress via $broadcastIp")

                    val success = activity.statisticsHandler?.sendWakeOnLan(macAddress, broadcastIp) ?: false
                    result.success(success)
                } catch (e: Exception) {
                    AltEntryLog.e(TAG, "Wake-on-LAN failed", e)
                    result.error("WOL_ERROR", e.message, null)
                }
            }
            "startScheduledScanning" -> {
                try {
                    // Defaults: every 60 minutes, normal scan, and alerts for both new and missing
                    // devices.
                    val intervalMinutes = call.argument<Int>("intervalMinutes") ?: 60
                    val scanType = call.argument<String>("scanType") ?: "normal"
                    val alertOnNewDevice = call.argument<Boolean>("alertOnNewDevice") ?: true
                    val alertOnMissingDevice = call.argument<Boolean>("alertOnMissingDevice") ?: true

                    AltEntryLog.d(TAG, "Starting scheduled scanning: every $intervalMinutes minutes")

                    // The argument order is scanType before intervalMinutes, which differs from
                    // the order they are read above.
                    val success = activity.statisticsHandler?.startScheduledScan(
                        scanType, intervalMinutes, alertOnNewDevice, alertOnMissingDevice
                    ) ?: false

                    result.success(success)
                } catch (e: Exception) {
                    AltEntryLog.e(TAG, "Start scheduled scanning failed", e)
                    result.error("SCHEDULE_ERROR", e.message, null)
                }
            }
            "stopScheduledScanning" -> {
                try {
                    AltEntryLog.d(TAG, "Stopping scheduled scanning")

                    // The scheduled job is cancelled and then cleared, like the one-shot scan job
                    // in stopScan.
                    activity.statisticsHandler?.scheduledScanJob?.cancel()
                    activity.statisticsHandler?.scheduledScanJob = null

                    if (activity.statisticsHandler != null) {
                        android.util.Log.d("NetworkScanner", "Scheduled scanning stopped")
                    }
                    // The reply is true whenever a handler exists, whether or not a schedule was
                    // actually running.
                    result.success(activity.statisticsHandler != null)
                } catch (e: Exception) {
                    AltEntryLog.e(TAG, "Stop scheduled scanning failed", e)
                    result.error("SCHEDULE_ERROR", e.message, null)
                }
            }
            "isScheduledScanningActive" -> {
                try {
                    // A cleared job (null) and a completed or cancelled job both read as false.
                    val isActive = activity.statisticsHandler?.scheduledScanJob?.isActive ?: false
                    result.success(isActive)
                } catch (e: Exception) {
                    AltEntryLog.e(TAG, "Check scheduled scanning failed", e)
                    result.error("SCHEDULE_ERROR", e.message, null)
                }
            }
            "setDeviceMonitoring" -> {
                try {
                    val enabled = call.argument<Boolean>("enabled") ?: false

                    AltEntryLog.d(TAG, "Device monitoring: $enabled")

                    activity.statisticsHandler?.setMonitoringEnabled(enabled)
                    // The reply reports only whether a handler was present to take the setting.
                    result.success(activity.statisticsHandler != null)
                } catch (e: Exception) {
                    AltEntryLog.e(TAG, "Set device monitoring failed", e)
                    result.error("MONITORING_ERROR", e.message, null)
                }
            }
            "isDeviceMonitoringEnabled" -> {
                try {
                    val enabled = activity.statisticsHandler?.isMonitoringEnabled ?: false
                    result.success(enabled)
                } catch (e: Exception) {
                    AltEntryLog.e(TAG, "Check device monitoring failed", e)
                    result.error("MONITORING_ERROR", e.message, null)
                }
            }
            "startBackgroundScanning" -> {
                try {
                    // Same defaults as scheduled scanning. baselineName may be null and is still
                    // put into the intent as a null extra.
                    val intervalMinutes = call.argument<Int>("intervalMinutes") ?: 60
                    val scanType = call.argument<String>("scanType") ?: "normal"
                    val baselineName = call.argument<String>("baselineName")
                    val alertOnNewDevice = call.argument<Boolean>("alertOnNewDevice") ?: true
                    val alertOnMissingDevice = call.argument<Boolean>("alertOnMissingDevice") ?: true
                    // The Dart key "alertOnSecurity" is stored under the extra "alert_security".
                    // Both names have to stay in sync with their counterparts.
                    val alertOnSecurityIssue = call.argument<Boolean>("alertOnSecurity") ?: true

                    AltEntryLog.d(TAG, "Starting background scanner service: interval=$intervalMinutes min")

                    val serviceIntent = Intent(activity, NetworkScannerService::class.java).apply {
                        // The service receives its settings only through this action string and
                        // the extras below, so the key names must match what the service reads.
                        action = "com.gartenix.android.START_SCANNING"
                        putExtra("interval_minutes", intervalMinutes)
                        putExtra("scan_type", scanType)
                        putExtra("baseline_name", baselineName)
                        putExtra("alert_new_device", alertOnNewDevice)
                        putExtra("alert_missing_device", alertOnMissingDevice)
                        putExtra("alert_security", alertOnSecurityIssue)
                    }

                    // startForegroundService requires API 26 or newer. It runs the scan in a
                    // separate service that lives independently of this activity.
                    activity.startForegroundService(serviceIntent)
                    result.success(true)
                } catch (e: Exception) {
                    AltEntryLog.e(TAG, "Failed to start background scanning", e)
                    result.error("BACKGROUND_SCAN_ERROR", e.message, null)
                }
            }
            "stopBackgroundScanning" -> {
                try {
                    AltEntryLog.d(TAG, "Stopping background scanner service")

                    val serviceIntent = Intent(activity, NetworkScannerService::class.java).apply {
                        action = "com.gartenix.android.STOP_SCANNING"
                    }

                    // Stopping uses a plain startService with a stop action, so the service itself
                    // ends its own work.
                    activity.startService(serviceIntent)
                    result.success(true)
                } catch (e: Exception) {
                    AltEntryLog.e(TAG, "Failed to stop background scanning", e)
                    result.error("BACKGROUND_SCAN_ERROR", e.message, null)
                }
            }
            "isBackgroundScanningActive" -> {
                try {
                    // Check if service is running
                    val manager = activity.getSystemService(Context.ACTIVITY_SERVICE)
                        as android.app.ActivityManager

                    // getRunningServices is deprecated. From API 26 it returns only the caller's
                    // own services, which is enough here because only this app's scanner service
                    // is looked for.
                    @Suppress("DEPRECATION")
                    val isRunning = manager.getRunningServices(Integer.MAX_VALUE).any {
                        // The match is by fully qualified class name, so renaming or moving the
                        // service class still matches. Any running instance counts.
                        it.service.className == NetworkScannerService::class.java.name
                    }

                    result.success(isRunning)
                } catch (e: Exception) {
                    AltEntryLog.e(TAG, "Failed to check background scanning status", e)
                    // A failed lookup reports the service as not running rather than raising an
                    // error.
                    result.success(false)
                }
            }
            "listBaselines" -> {
                try {
                    AltEntryLog.d(TAG, "Listing baselines")
                    // A null handler lists no baselines.
                    val baselines = activity.statisticsHandler?.getBaselineSummaries() ?: emptyList()
                    result.success(baselines)
                } catch (e: Exception) {
                    AltEntryLog.e(TAG, "List baselines failed", e)
                    result.error("BASELINE_ERROR", e.message, null)
                }
            }
            "deleteBaseline" -> {
                try {
                    val name = call.argument<String>("name")
                    if (name == null) {
                        result.error("INVALID_ARGS", "name is required", null)
                        return
                    }

                    AltEntryLog.d(TAG, "Deleting baseline: $name")

                    activity.statisticsHandler?.deleteBaseline(name)
                    // As with the other void calls, true only means a handler was there to receive
                    // the delete. An unknown name is not reported.
                    result.success(activity.statisticsHandler != null)
                } catch (e: Exception) {
                    AltEntryLog.e(TAG, "Delete baseline failed", e)
                    result.error("BASELINE_ERROR", e.message, null)
                }
            }
            else -> result.notImplemented()
        }
    }
}
