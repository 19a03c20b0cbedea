/*
 * Opens an Android VPN TUN interface and hands its file descriptor, with connection settings
 * serialized to JSON, to the Talsara engine. It also tracks connection state, traffic counters and
 * the selected mimicry protocol. A connect call reads the config Map, picks the mimicry protocol
 * and MTU, then runs createVpnInterface (which runs establishWithFallback and buildTun inside
 * establishGate), getTunFd, buildConfig and finally Talsara.start. The fields vpnInterface, tunFd,
 * effectiveMtu and isConnected are shared across these steps, and effectiveMtu must be set before
 * the interface is built because buildTun reads it. Every failure path in connect, as well as
 * disconnect and forceStop, releases the interface through cleanupVpnInterface.
 */
package com.gartenix.android.vless

import logging.ErrorLogger
import android.content.Context
import android.net.VpnService
import android.os.Build
import android.os.ParcelFileDescriptor
import android.util.Log
import app.vpn.VpnBuilderCompat
import app.vpn.VpnEstablisher
import com.google.gson.Gson
import java.io.FileDescriptor
import talsara.Talsara

/**
 * Manager class for VLESS connections using TalsaRa (pure Go).
 */
class TalsaRaManager(
    private val context: Context,
    private val vpnService: VpnService,
    private val establishGate: VpnEstablisher
) {

    companion object {
        private const val TAG = "TalsaRaManager"

        // VPN configuration constants
        private const val VPN_MTU = 1280
        private const val PRIVATE_VLAN4_CLIENT = "26.26.26.1"
        private const val PRIVATE_VLAN4_ROUTER = "26.26.26.2"
        private const val PRIVATE_VLAN6_CLIENT = "fdfe:dcba:9876::1"

        /**
         * Build a Builder with all VPN parameters. The IPv6 address and route
         * are only added when [withIpv6] is set.
         */
        private fun buildTun(manager: TalsaRaManager, withIpv6: Boolean): VpnService.Builder {
            // VpnService.Builder is an inner class, so its constructor is looked up reflectively
            // with the outer VpnService as its only argument, which ties the builder to
            // manager.vpnService.
            val builder = VpnService.Builder::class.java
                .getDeclaredConstructor(VpnService::class.java)
                .newInstance(manager.vpnService)

            builder
                .setMtu(manager.effectiveMtu)
                .addAddress(PRIVATE_VLAN4_CLIENT, 30)
                .addRoute("0.0.0.0", 0)
                .addDnsServer("1.1.1.1")
                .addDnsServer("8.8.8.8")
                .setSession("Example Tunnel VLESS (Pure Go)")

            // The dual-stack variant adds a /128 address and the "::/0" default route; the
            // IPv4-only variant omits both.
            if (withIpv6) {
                builder.addAddress(PRIVATE_VLAN6_CLIENT, 128)
                    .addRoute("::", 0)
            }

            // configureApi29 runs only on Android 10 (API 29) and newer; older releases get the
            // builder without it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                VpnBuilderCompat.configureApi29(builder)
            }

            return builder
        }

        /**
         * Establish the TUN interface, preferring dual-stack (IPv6) and falling
         * back to IPv4-only when establishing with IPv6 throws. Throws only if
         * the IPv4-only attempt also fails.
         */
        private fun establishWithFallback(manager: TalsaRaManager): ParcelFileDescriptor? {
            // Both buildTun and establish() sit inside the try, so an exception from either one
            // triggers the IPv4-only retry. A null return from establish() is passed through
            // without a retry.
            return try {
                buildTun(manager, withIpv6 = true).establish()
            } catch (e: Exception) {
                Log.w(TAG, "establish() failed with IPv6 (${e.message}); retrying v4-only", e)
                VlessDebugLogger.log(
                    LogScrubber.describe(
                        "TalsaRaManager: establish() with IPv6 failed, retrying IPv4-only", e
                    ),
                    "NETWORK"
                )
                // Exceptions from this second attempt are not caught here and leave the lambda;
                // createVpnInterface's catch turns any exception that reaches it into false.
                buildTun(manager, withIpv6 = false).establish()
            }
        }
    }

    // Mimicry protocol
    var currentMimicryProtocol: VlessMimicryProtocol = VlessMimicryProtocol.TEAMS
        /**
         * Outside code can change this only through the methods below. connect overwrites it on
         * every call with the protocol resolved from its Map, defaulting to TEAMS.
         */
        private set

    // Connection state
    var isConnected = false
        /**
         * Becomes true only after Talsara.start returns an empty string, and is reset by
         * disconnect and forceStop; both of those call stop() only while it is true.
         */
        private set

    // Statistics
    private var bytesSent = 0L
    /**
     * These are cached counters, refreshed by getStatistics and returned unchanged when the engine
     * call throws; disconnect and forceStop zero them.
     */
    private var bytesReceived = 0L

    // VPN interface state
    private var vpnInterface: ParcelFileDescriptor? = null
    /**
     * A value of -1 means no descriptor; getTunFd also returns -1 on failure, and connect treats
     * any negative value as an error.
     */
    private var tunFd: Int = -1

    // Effective MTU used for the TUN interface. Defaults to VPN_MTU; overridable
    // via the `mtuOverride` key in the connect() config Map.
    private var effectiveMtu: Int = VPN_MTU

    /**
     * Establish the VPN interface through [establishGate].
     */
    private fun createVpnInterface(): Boolean {
        // Any interface left from an earlier connect is closed and cleared before a new one is
        // established.
        return try {
            vpnInterface?.close()
            vpnInterface = null

            // establishGate decides how the lambda runs. A null result is logged as the app not
            // being prepared for VPN, which is when VpnService.Builder.establish() returns null.
            vpnInterface = establishGate.establish { establishWithFallback(this) }

            if (vpnInterface != null) {
                Log.d(TAG, "VPN interface created successfully")
                true
            } else {
                Log.e(TAG, "Failed to establish VPN interface (null)")
                VlessDebugLogger.logError(
                    "TalsaRaManager.createVpnInterface",
                    "establish() returned null (app not prepared for VPN)",
                    null
                )
                false
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error creating VPN interface", e)
            VlessDebugLogger.logError(
                "TalsaRaManager.createVpnInterface",
                "VPN interface not created",
                e
            )
            false
        }
    }

    /**
     * Works when no interface exists. Close errors are logged and swallowed, and both fields are
     * reset in every case, so the next connect starts from null and -1.
     */
    private fun cleanupVpnInterface() {
        try {
            vpnInterface?.close()
        } catch (e: Exception) {
            ErrorLogger.logError("Error closing VPN interface: ", e.message, TAG)
            VlessDebugLogger.logError(
                "TalsaRaManager.cleanupVpnInterface",
                "Closing the VPN interface failed",
                e
            )
        }
        vpnInterface = null
        tunFd = -1
    }

    /**
     * Get the file descriptor of the TUN interface, read from the
     * ParcelFileDescriptor internals via reflection.
     */
    private fun getTunFd(): Int {
        // Reflection reads ParcelFileDescriptor's private mFd FileDescriptor and then its int fd
        // field. If mFd is not a FileDescriptor, the public getFd() is used directly. If
        // reflection throws, getFd() is tried once more before the method gives up with -1.
        return try {
            // Get fd from ParcelFileDescriptor using reflection
            // The internal field is named 'mFd' in ParcelFileDescriptor
            val pfd = vpnInterface ?: return -1
            val fdField = ParcelFileDescriptor::class.java.getDeclaredField("mFd")
            fdField.isAccessible = true
            // The as? cast yields null instead of throwing when the field holds something other
            // than a FileDescriptor.
            val fileDescriptor = fdField.get(pfd) as? FileDescriptor

            if (fileDescriptor != null) {
                // Get the actual int fd from FileDescriptor
                val intFdField = FileDescriptor::class.java.getDeclaredField("fd")
                intFdField.isAccessible = true
                intFdField.getInt(fileDescriptor)
            } else {
                // Fallback: the ParcelFileDescriptor's own getFd()
                pfd.fd
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error getting TUN FD via reflection", e)
            VlessDebugLogger.logError(
                "TalsaRaManager.getTunFd",
                "TUN fd via reflection failed, trying getFd()",
                e
            )
            // Last resort: try getFd()
            try {
                // A null vpnInterface gives -1 here. The number itself is not otherwise validated,
                // so connect's negative check is the only guard.
                vpnInterface?.fd ?: -1
            } catch (e2: Exception) {
                Log.e(TAG, "Fallback getFd() also failed", e2)
                VlessDebugLogger.logError("TalsaRaManager.getTunFd", "getFd() failed too", e2)
                -1
            }
        }
    }

    /**
     * Initialize the TalsaRa environment.
     */
    fun init() {
        Log.d(TAG, "Initializing TalsaRaManager (Pure Go)...")
        // init only logs the engine version and sets no fields, so connect does not depend on it
        // having run; an exception from getVersion is not caught here.
        val version = Talsara.getVersion()
        Log.d(TAG, "TalsaRa version: $version")
        Log.d(TAG, "TalsaRaManager initialized")
    }

    /**
     * Build config JSON for TalsaRa engine.
     */
    private fun buildConfig(
        serverAddress: String,
        serverPort: Int,
        uuid: String,
        flow: String,
        realityEnabled: Boolean,
        realityPubKey: String,
        realitySni: String,
        realityShortId: String,
        realityFingerprint: String,
        mimicryEnabled: Boolean,
        mimicryType: String,
        tunFd: Int
    ): String {
        // These key names form the JSON passed to Talsara.start. mimicryHost reuses the Reality
        // SNI, while DNS, timeouts and log level are fixed rather than taken from the caller's
        // Map.
        val config = mapOf(
            "serverAddress" to serverAddress,
            "serverPort" to serverPort,
            "uuid" to uuid,
            "flow" to flow,
            "realityEnabled" to realityEnabled,
            "realityPubKey" to realityPubKey,
            "realitySNI" to realitySni,
            "realityShortId" to realityShortId,
            "realityFingerprint" to realityFingerprint,
            "mimicryEnabled" to mimicryEnabled,
            "mimicryType" to mimicryType,
            "mimicryHost" to realitySni,
            "tunFd" to tunFd,
            "tunMtu" to effectiveMtu,
            "dns" to "1.1.1.1",
            "dnsOverHttps" to true,
            "connectTimeout" to 30,
            "readTimeout" to 60,
            "logLevel" to "info"
        )
        // A new Gson is made per call; Boolean and Int values serialize as JSON booleans and
        // numbers, so a tunFd of 42 becomes "tunFd":42.
        return Gson().toJson(config)
    }

    /**
     * Connect to VLESS server.
     *
     * @param config Connection configuration from server
     * @return true if connection initiated successfully
     */
    fun connect(config: Map<String, Any>): Boolean {
        Log.d(TAG, "╔════════════════════════════════════════╗")
        Log.d(TAG, "║   Starting VLESS via TalsaRa (Pure Go)║")
        Log.d(TAG, "╠════════════════════════════════════════╣")

        // Any Exception, including a missing-key error, is caught below, so connect reports
        // failure only by returning false.
        return try {
            // Extract configuration
            val serverAddress = config["serverEndpoint"] as? String
                ?: throw IllegalArgumentException("Missing serverEndpoint")
            // An absent or non-numeric serverPort falls back to 8443; a Double such as 443.0 from
            // a JSON parser is truncated by toInt() to 443.
            val serverPort = (config["serverPort"] as? Number)?.toInt() ?: 8443
            val vlessUuid = config["vlessUuid"] as? String
                ?: throw IllegalArgumentException("Missing vlessUuid")
            // An empty Reality key leaves Reality disabled later on. An empty SNI is replaced by
            // the protocol default further down.
            val realityPubKey = config["realityPublicKey"] as? String ?: ""
            var realitySni = (config["realitySni"] as? String).orEmpty()
            val realityShortId = config["realityShortId"] as? String ?: ""
            val flow = config["flow"] as? String ?: "xtls-rprx-vision"

            // The first key present as a String wins: mimicryProfile, then mimicry, then protocol,
            // and "teams" if none is present. A name for which fromName returns null resolves to
            // TEAMS.
            val mimicryName = config["mimicryProfile"] as? String
                ?: config["mimicry"] as? String
                ?: config["protocol"] as? String ?: "teams"
            // An absent key defaults to "chrome", but a present empty string is later replaced by
            // the resolved protocol's fingerprint.
            val realityFingerprint = config["fingerprint"] as? String ?: "chrome"

            // Extract mimicry protocol from config
            currentMimicryProtocol = VlessMimicryProtocol.fromName(mimicryName)
            ?: VlessMimicryProtocol.TEAMS

            // Optional MTU override; falls back to VPN_MTU when absent or not positive.
            (config["mtuOverride"] as? Number)?.toInt()?.let { mtu ->
                if (mtu > 0) {
                    // For example, an mtuOverride of 1400 gives 1400; 0 or -5 gives VPN_MTU; a
                    // missing or non-number value also gives VPN_MTU. Every connect resets the
                    // value, so an earlier override does not carry over.
                    effectiveMtu = mtu
                    Log.d(TAG, "🔧 MTU override applied: $mtu (default was $VPN_MTU)")
                } else {
                    effectiveMtu = VPN_MTU
                }
            } ?: run {
                effectiveMtu = VPN_MTU
            }

            // Use SNI from config or fallback to protocol default
            if (realitySni.isEmpty()) {
                // The SNI default is applied after currentMimicryProtocol is resolved, so it comes
                // from the chosen protocol.
                realitySni = currentMimicryProtocol.realitySni
            }

            // Use fingerprint from config or fallback
            val fingerprint = realityFingerprint.ifEmpty { currentMimicryProtocol.fingerprint }

            Log.d(TAG, "║ Server: $serverAddress:$serverPort")
            Log.d(TAG, "║ UUID: ${vlessUuid.take(8)}...")
            Log.d(TAG, "║ Reality: ${if (realityPubKey.isNotEmpty()) "enabled" else "disabled"}")
            Log.d(TAG, "║ SNI: $realitySni")
            Log.d(TAG, "║ Flow: $flow")
            Log.d(TAG, "║ Mimicry: ${currentMimicryProtocol.displayName}")
            Log.d(TAG, "╚════════════════════════════════════════╝")

            // Step 1: Create VPN interface
            if (!createVpnInterface()) {
                // Throwing here routes through the catch, which calls cleanupVpnInterface and
                // returns false.
                throw Exception("Failed to create VPN interface")
            }

            // Step 2: Get TUN file descriptor
            tunFd = getTunFd()
            // tunFd is stored on the instance before this check; on a negative value the cleanup
            // in the catch resets it to -1.
            if (tunFd < 0) {
                throw Exception("Failed to get TUN file descriptor")
            }

            Log.d(TAG, "TUN FD: $tunFd")

            // Step 3: Build config JSON for TalsaRa
            val transport = config["transport"] as? String ?: "tcp"
            // Every transport other than "plain_tcp", including the default "tcp", is handled the
            // same way below.
            val isPlainTcp = transport == "plain_tcp"

            // Reality is enabled automatically when a Reality public key is present
            // and the transport isn't plain_tcp.
            val realityEnabled = !isPlainTcp && realityPubKey.isNotEmpty()
            // Reality and mimicry exclude each other. With a non-empty key and transport "tcp",
            // Reality is enabled and mimicry is off. With an empty key, mimicry is on unless the
            // chosen name is an empty string. With plain_tcp, both are off.
            val mimicryEnabled = !isPlainTcp && !realityEnabled && mimicryName.isNotEmpty()

            // plain_tcp uses an empty flow
            val actualFlow = if (isPlainTcp) "" else flow

            // mimicryType is the resolved protocol's protocolName, not the raw string from the
            // Map, so an unrecognized name is sent as the TEAMS protocolName.
            val configJson = buildConfig(
                serverAddress = serverAddress,
                serverPort = serverPort,
                uuid = vlessUuid,
                flow = actualFlow,
                realityEnabled = realityEnabled,
                realityPubKey = realityPubKey,
                realitySni = realitySni,
                realityShortId = realityShortId,
                realityFingerprint = fingerprint,
                mimicryEnabled = mimicryEnabled,
                mimicryType = currentMimicryProtocol.protocolName,
                tunFd = tunFd
            )

            Log.d(TAG, "Built config JSON (length: ${configJson.length})")

            // Step 4: Start TalsaRa engine
            Log.d(TAG, "Calling TalsaraStart...")
            val result = talsara.Talsara.start(configJson)

            // The engine signals success with an empty string; any other text is treated as its
            // error message.
            if (result.isEmpty()) {
                Log.d(TAG, "SUCCESS: TalsaRa started!")
                isConnected = true
                true
            } else {
                Log.e(TAG, "FAILURE: TalsaRa error: $result")
                VlessDebugLogger.logError(
                    "TalsaRaManager.connect",
                    "TalsaRa engine refused to start: $result",
                    null
                )
                // isConnected stays false on this path, so a later disconnect will not call
                // stop().
                cleanupVpnInterface()
                false
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to connect via TalsaRa", e)
            VlessDebugLogger.logError("TalsaRaManager.connect", "Connect failed", e)
            cleanupVpnInterface()
            false
        }
    }

    /**
     * Disconnect from VLESS server.
     */
    fun disconnect() {
        Log.d(TAG, "Disconnecting TalsaRa...")

        try {
            // If stop() throws, the catch skips the cleanup and reset lines below; forceStop is
            // the variant that performs them regardless.
            if (isConnected) {
                val result = talsara.Talsara.stop()
                if (result.isNotEmpty()) {
                    Log.w(TAG, "TalsaRa stop warning: $result")
                    VlessDebugLogger.logError(
                        "TalsaRaManager.disconnect",
                        "TalsaRa stop reported: $result",
                        null
                    )
                }
            }

            // Cleanup VPN interface
            cleanupVpnInterface()

            isConnected = false
            bytesSent = 0
            bytesReceived = 0

            Log.d(TAG, "TalsaRa disconnected")
        } catch (e: Exception) {
            Log.e(TAG, "Error disconnecting TalsaRa", e)
            VlessDebugLogger.logError("TalsaRaManager.disconnect", "Disconnect failed", e)
        }
    }

    /**
     * Force stop - cleanup regardless of state.
     */
    fun forceStop() {
        Log.d(TAG, "Force stopping TalsaRa...")

        try {
            // Unlike disconnect, this ignores the text stop() returns, and it runs the cleanup and
            // reset after the try so they happen even when stop() throws.
            if (isConnected) {
                talsara.Talsara.stop()
            }
        } catch (e: Exception) {
            ErrorLogger.logError("Error during force stop: ", e.message, TAG)
            VlessDebugLogger.logError("TalsaRaManager.forceStop", "Force stop failed", e)
        }

        cleanupVpnInterface()

        isConnected = false
        bytesSent = 0
        bytesReceived = 0
    }

    /**
     * Get current connection statistics.
     */
    fun getStatistics(): Map<String, Long> {
        return try {
            // Both counters are re-read from the engine on each call. If either read throws, the
            // cached values are returned, so bytesSent may already be updated when getBytesIn
            // fails.
            bytesSent = talsara.Talsara.getBytesOut()
            bytesReceived = talsara.Talsara.getBytesIn()

            mapOf(
                "bytesSent" to bytesSent,
                "bytesReceived" to bytesReceived
            )
        } catch (e: Exception) {
            ErrorLogger.logError("Error getting statistics: ", e.message, TAG)
            mapOf("bytesSent" to bytesSent, "bytesReceived" to bytesReceived)
        }
    }

    /**
     * Get engine state.
     */
    fun getState(): Int {
        return try {
            // Any exception yields 0, so a caller cannot tell a failed query apart from an engine
            // state of 0.
            talsara.Talsara.getState().toInt()
        } catch (e: Exception) {
            0
        }
    }

    /**
     * Test connection to server.
     */
    fun testConnection(serverAddress: String, serverPort: Int, timeoutSeconds: Int = 10): String? {
        return try {
            // Port and timeout are widened to Long for the engine call.
            val result = talsara.Talsara.testConnection(
                serverAddress,
                serverPort.toLong(),
                timeoutSeconds.toLong()
            )
            // Null means success and any text is an error. A thrown exception always yields
            // non-null text.
            if (result.isEmpty()) null else result
        } catch (e: Exception) {
            e.message ?: e.toString()
        }
    }

    /**
     * Try the next mimicry protocol in the fallback chain.
     * Returns true if there's another protocol to try.
     */
    fun tryNextMimicryProtocol(): Boolean {
        // The chain comes from each protocol's nextFallback. When it is null, the current protocol
        // is kept and false is returned.
        val next = currentMimicryProtocol.nextFallback
        return if (next != null) {
            currentMimicryProtocol = next
            ErrorLogger.logInfo("Switching to next VLESS mimicry: ", next.displayName, TAG)
            true
        } else {
            Log.d(TAG, "All VLESS mimicry protocols exhausted")
            false
        }
    }

    /**
     * Get all available mimicry protocols.
     */
    fun getAllMimicryProtocols(): List<VlessMimicryProtocol> {
        return VlessMimicryProtocol.all()
    }

    /**
     * Get recommended protocol for a region.
     */
    fun getRecommendedProtocol(region: String): VlessMimicryProtocol {
        return VlessMimicryProtocol.getRecommendedForRegion(region)
    }

    /**
     * Reset to the primary mimicry protocol.
     */
    fun resetMimicryProtocol() {
        // first() throws if FALLBACK_ORDER is empty.
        currentMimicryProtocol = VlessMimicryProtocol.FALLBACK_ORDER.first()
        ErrorLogger.logInfo(
            "Reset to first VLESS mimicry protocol: ",
            currentMimicryProtocol.displayName,
            TAG
        )
    }

    /**
     * Set specific mimicry protocol.
     */
    fun setMimicryProtocol(protocol: VlessMimicryProtocol) {
        ErrorLogger.logInfo("Setting VLESS mimicry protocol to: ", protocol.displayName, TAG)
        // Any protocol is accepted without checks, and the log line is written before the
        // assignment.
        currentMimicryProtocol = protocol
    }

    /**
     * Get TalsaRa version.
     */
    fun version(): String {
        return try {
            talsara.Talsara.getVersion()
        } catch (e: Exception) {
            "unknown"
        }
    }
}
