/*
 * Brings a VLESS tunnel up and down on Android through the Xray core in the pi library. init()
 * must run first: it sets the Go runtime context once per process and creates the AndroidPoint.
 * connect() reads a config map, picks one of six dial routes, builds an Xray JSON config for that
 * route and starts Xray. It then blocks until Xray calls setup() back, or for up to 15 seconds.
 * setup() creates the TUN interface, starts a tun2socks child process pointed at Xray's local
 * SOCKS inbound, and hands it the TUN descriptor over a filesystem LocalSocket. Static copies of
 * the AndroidPoint, proxy and process let forceCleanup() and a later init() tear down whatever an
 * earlier instance left running.
 */
package com.gartenix.android.vless

import android.content.Context
import android.net.LocalSocket
import android.net.LocalSocketAddress
import android.net.VpnService
import android.os.Build
import android.os.ParcelFileDescriptor
import android.system.Os
import tlspin.PinMismatchException
import app.util2.EdgeTlsPinner
import app.util2.FragmentConfigParser
import app.vpn.VpnBuilderCompat
import app.vpn.VpnEstablisher
import com.google.gson.Gson
import go.Seq
import java.io.File
import java.io.FileDescriptor
import java.io.FileOutputStream
import java.io.IOException
import java.net.InetAddress
import java.net.Socket
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import java.util.zip.ZipFile
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import pi.AndroidPoint
import pi.AndroidVPNService
import pi.ApplePrinter
import pi.Pi

/**
 * VlessXrayManager - VLESS Protocol Manager with Xray-core Integration
 *
 * This manager handles VLESS connections using the pi library (Xray-core).
 */
class VlessXrayManager(
    private val context: Context,
    private val vpnService: VpnService,
    // The gate through which the TUN interface is established.
    private val establishGate: VpnEstablisher,
) : AndroidVPNService, ApplePrinter {

    /**
     * Process-wide state shared by every instance. It holds the last AndroidPoint, mimicry proxy
     * and tun2socks process any instance created, plus the one-time Go runtime flag. init and
     * forceCleanup touch this state under initLock.
     */
    companion object {
        private const val TAG = "VlessXrayManager"

        /**
         * Used whenever the config has no positive mtuOverride. Through effectiveMtu the same
         * number reaches both the TUN builder and tun2socks' --tunmtu.
         */
        private const val VPN_MTU = 1280 // Default TUN MTU
        private const val TUN2SOCKS = "libtun2socks.so"
        private const val SOCKS_PORT = 10880   // tun2socks → Xray SOCKS inbound
        private const val HTTP_PORT = 10809    // Xray HTTP inbound (not used in our config)
        private const val LOCAL_VLESS_PORT = 10086 // Local VlessMimicryProxy port
        private const val DNS_PORT = 10853

        // TUN addresses
        private const val PRIVATE_VLAN4_CLIENT = "26.26.26.1"
        private const val PRIVATE_VLAN4_ROUTER = "26.26.26.2"
        /**
         * Added with prefix 128, together with the ::/0 route, only when buildTun(true) is used;
         * the IPv4-only retry leaves it out.
         */
        private const val PRIVATE_VLAN6_CLIENT = "fdfe:dcba:9876::1"

        // Static references for cleanup (in case instance is lost)
        @Volatile
        private var lastAndroidPoint: AndroidPoint? = null
        /**
         * Static so that a later instance can stop a proxy an earlier one left running. It is
         * written in connect and cleared in connect and forceCleanup.
         */
        @Volatile
        private var lastMimicryProxy: VlessMimicryProxy? = null
        /**
         * Set in runTun2socks alongside the instance field, and cleared by disconnect and
         * forceCleanup.
         */
        @Volatile
        private var lastTun2socksProcess: Process? = null

        /**
         * Guards Seq.setContext so it runs once per process, not once per instance. It is only
         * read and written inside synchronized(initLock).
         */
        private var isInitialized = false
        private val initLock = Any() // ✅ Lock for initialization

        /**
         * Force cleanup of static resources.
         * Call this when you're sure no connection is in progress.
         */
        @JvmStatic
        fun forceCleanup() {
            // Each of the three steps has its own try, so one failing stop never skips the others,
            // and each reference is nulled even when stopping it threw. init calls this while
            // already holding initLock; JVM monitors are reentrant, so that nesting does not
            // block.
            synchronized(initLock) {
                AltEntryLog.d(TAG, "🧹 Force cleanup of static VLESS resources...")

                // Stop last AndroidPoint
                try {
                    lastAndroidPoint?.stopVPN()
                } catch (e: Exception) {
                    AltEntryLog.w(TAG, "Error stopping last AndroidPoint: ${e.message}")
                    VlessDebugLogger.logError("$TAG.forceCleanup", "Stopping the previous Xray instance failed", e)
                }
                lastAndroidPoint = null

                // Stop last mimicry proxy
                try {
                    lastMimicryProxy?.stop()
                } catch (e: Exception) {
                    AltEntryLog.w(TAG, "Error stopping last mimicry proxy: ${e.message}")
                    VlessDebugLogger.logError("$TAG.forceCleanup", "Stopping the previous mimicry proxy failed", e)
                }
                lastMimicryProxy = null

                // Kill last tun2socks process
                try {
                    // destroyForcibly is not followed by waitFor here, so the process may still be
                    // exiting when cleanup returns.
                    lastTun2socksProcess?.destroyForcibly()
                } catch (e: Exception) {
                    AltEntryLog.w(TAG, "Error killing last tun2socks: ${e.message}")
                    VlessDebugLogger.logError("$TAG.forceCleanup", "Killing the previous tun2socks failed", e)
                }
                lastTun2socksProcess = null

                AltEntryLog.d(TAG, "✅ Static VLESS cleanup complete")
            }
        }

    }

    // Instance-level resources
    private var vpnInterface: ParcelFileDescriptor? = null

    // Synchronization lock for VPN interface access
    private val vpnInterfaceLock = Any()
    /**
     * Created once by init and reused by every connect. disconnect nulls it, so init has to run
     * again before the next connect.
     */
    private var androidPoint: AndroidPoint? = null
    private var mimicryProxy: VlessMimicryProxy? = null
    /**
     * Started from setup through runTun2socks. connect and disconnect kill it and wait up to 2
     * seconds for it to exit.
     */
    private var tun2socksProcess: Process? = null

    // Current mimicry protocol for fallback
    var currentMimicryProtocol: VlessMimicryProtocol = VlessMimicryProtocol.TEAMS
        /**
         * Recomputed in each connect from the config's profile name, unless tryNextMimicryProtocol
         * has just set fallbackProtocolSelected. Only the mimicry path passes its protocolName on
         * to VlessMimicryProxy.
         */
        private set

    // Set when tryNextMimicryProtocol() picks a fallback; the next connect() keeps it
    private var fallbackProtocolSelected = false

    // Effective MTU for the TUN interface (may be overridden by server)
    private var effectiveMtu: Int = VPN_MTU

    // Connection state
    var isConnected: Boolean = false
        /**
         * Set true only after connect has seen setup report a live TUN. connect resets it to false
         * at its start and disconnect resets it at the end.
         */
        private set

    // Human-readable reason for the most recent connect() failure.
    @Volatile
    var lastError: String? = null
        /**
         * Volatile so another thread can read the reason after connect returns false. It is set
         * from LogScrubber.reason for whatever exception reached connect's catch.
         */
        private set

    // Statistics
    private var bytesSent: Long = 0
    /**
     * bytesSent and bytesReceived add up each positive reading getStatistics takes from Xray. Only
     * disconnect zeroes them.
     */
    private var bytesReceived: Long = 0

    // Coroutine scope for proxy - supervisor so child failures don't cancel others
    private var proxyScope: CoroutineScope? = null

    // CompletableDeferred to wait for VPN interface creation
    @Volatile
    internal var vpnSetupDeferred: CompletableDeferred<Boolean>? = null

    /**
     * Bring up a VLESS tunnel and wait (bounded) for the VPN interface to be
     * created. On `false` [lastError] carries the reason.
     */
    fun connect(config: Map<String, Any?>): Boolean {
        // Cleared first so a failure reason from an earlier attempt never outlives a new call.
        lastError = null
        // Arm log redaction with the credentialed config before anything can log it.
        LogScrubber.rememberAltEntry(config)
        // Tears down the previous proxy, tun2socks and Xray run before building a new one,
        // covering both this instance's references and the static leftovers. androidPoint itself
        // is only stopped, not dropped, because the new run reuses it.
        AltEntryLog.d(TAG, "🧹 Cleaning up any existing connections before starting...")
        // Clean up old connection resources first.
        try {
            mimicryProxy?.stop()
            mimicryProxy = null
            lastMimicryProxy?.stop()
            lastMimicryProxy = null
            try {
                tun2socksProcess?.destroyForcibly()
                // The wait is bounded at 2 seconds, so a process that ignores the kill stalls
                // connect for no longer than that.
                tun2socksProcess?.waitFor(2, TimeUnit.SECONDS)
            } catch (e: Exception) {
                AltEntryLog.w(TAG, "Error killing tun2socks: ${e.message}")
                VlessDebugLogger.logError("$TAG.connect", "Killing the previous tun2socks failed", e)
            }
            tun2socksProcess = null
            try {
                // A throw from stopVPN is taken to mean nothing was running. It is logged at debug
                // level only.
                androidPoint?.stopVPN()
            } catch (e: Exception) {
                AltEntryLog.d(TAG, "No active VPN to stop: ${e.message}")
            }

            // Releases the old TUN so setup can establish a fresh one. The 500 ms sleep that
            // follows blocks the caller, as does the wait of up to 15 seconds later on.
            _closeAndNullVpnInterface()
            Thread.sleep(500)
        } catch (e: Exception) {
            AltEntryLog.w(TAG, "Cleanup error (non-fatal): ${e.message}")
            VlessDebugLogger.logError("$TAG.connect", "Pre-connect cleanup failed (continuing)", e)
        }

        // From here on, every failure is thrown into the catch below: missing keys, DNS failures,
        // proxy start failures, pin mismatches and the setup timeout. The catch records lastError
        // and returns false instead of propagating.
        isConnected = false

        try {
            AltEntryLog.d(TAG, "\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2557")
            AltEntryLog.d(TAG, "\u2551   Starting VLESS with Xray + Mimicry   \u2551")
            AltEntryLog.d(TAG, "\u2560\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2563")

            // Parse configuration
            val serverEndpoint =
                config["serverEndpoint"] as? String
                    ?: throw IllegalArgumentException("Missing serverEndpoint")
            // Any Number is accepted and truncated, so 443.0 parsed from JSON becomes 443. A
            // missing or non-numeric value gives 8443.
            val serverPort = (config["serverPort"] as? Number)?.toInt() ?: 8443
            val vlessUuid =
                config["vlessUuid"] as? String
                    ?: throw IllegalArgumentException("Missing vlessUuid")
            // An empty public key keeps connect out of the Reality branch. A blank SNI falls back
            // to a fixed default host. The flow value is only placed in the config when Reality is
            // used.
            val realityPublicKey = config["realityPublicKey"] as? String ?: ""
            val realitySni = (config["realitySni"] as? String).takeUnless { it.isNullOrBlank() } ?: "www.apple.com"
            val realityFlow = config["flow"] as? String ?: "xtls-rprx-vision"

            // Get mimicry profile - check multiple keys for compatibility
            val mimicryProfile =
                config["mimicryProfile"] as? String
                    ?: config["mimicry"] as? String
                    ?: config["protocol"] as? String
                    ?: "teams"
            // authToken and certSpkiSha256 are read only by VlessMimicryProxy; no other path uses
            // them.
            val authToken = config["authToken"] as? String ?: ""
            val certSpkiSha256 = config["certSpkiSha256"] as? String
            // Selects the route: "plain_tcp", "ws" or "websocket", and "grpc" each have a branch,
            // and "tcp" takes the Reality branch only with a public key. Any other value,
            // including the default "tcp" with an empty key, ends in the mimicry proxy path.
            val transport = config["transport"] as? String ?: "tcp"
            val wsPath = config["wsPath"] as? String ?: "/api/v2/data"
            // wsPath is read only by the WebSocket branch and grpcServiceName only by the gRPC
            // branch.
            val grpcServiceName = config["grpcServiceName"] as? String ?: "vless-grpc"
            // Reality TLS ClientHello fingerprint
            val fingerprint =
                (config["fingerprint"] as? String).takeUnless { it.isNullOrBlank() } ?: "chrome"

            // The server port the mimicry proxy dials. It is separate from serverPort, which the
            // direct branches use; both default to 8443.
            val tunnelPort = (config["tunnelPort"] as? Number)?.toInt() ?: 8443
            val isPlainTcp = transport == "plain_tcp"

            // MTU override from server
            val serverMtu = (config["mtuOverride"] as? Number)?.toInt()
            // Set here, before startVPN can trigger setup, so buildTun and tun2socks see the same
            // value. For example, mtuOverride 1400 gives 1400, while 0, a negative number or no
            // key gives 1280.
            effectiveMtu = if (serverMtu != null && serverMtu > 0) serverMtu else VPN_MTU
            if (serverMtu != null && serverMtu > 0) {
                AltEntryLog.d(TAG, "🔧 MTU override applied: $serverMtu (default was $VPN_MTU)")
            }

            // CDN Fronting parameters
            val cdnFronting = config["cdnFronting"] as? Boolean ?: false
            // cdnHost is required for the CDN branch. cdnDialIp and cdnPinSpki are trimmed, so
            // values made only of whitespace count as empty.
            val cdnHost = config["cdnHost"] as? String ?: ""
            val cdnPath = config["cdnPath"] as? String ?: "/api/v2/data"
            val cdnDialIp = (config["cdnDialIp"] as? String ?: "").trim()
            val cdnPinSpki = (config["cdnPinSpki"] as? String ?: "").trim()

            // Iran smart-split: these destination CIDRs are routed DIRECT.
            // Absent or empty → full tunnel.
            val iranExcludeCidrs: List<String> =
                (config["iranExcludeCidrs"] as? List<*>)
                    ?.filterIsInstance<String>()
                    ?.filter { !it.isBlank() }
                    ?: emptyList()
            if (iranExcludeCidrs.isNotEmpty()) {
                AltEntryLog.d(TAG, "🇮🇷 Iran split: routing ${iranExcludeCidrs.size} CIDR(s) DIRECT")
            }

            // Parse mimicry protocol, unless a fallback was just selected
            if (fallbackProtocolSelected) {
                // Consumes the flag: a fallback chosen by tryNextMimicryProtocol survives exactly
                // one connect, after which the config's profile name applies again.
                fallbackProtocolSelected = false
            } else {
                // The profile name is taken from mimicryProfile, then mimicry, then protocol; a
                // missing or unknown name maps to TEAMS.
                currentMimicryProtocol =
                    VlessMimicryProtocol.fromName(mimicryProfile)
                        ?: VlessMimicryProtocol.TEAMS
            }
            // vlessRealitySni is only logged. The Reality branch passes realitySni itself to the
            // builders.
            val vlessRealitySni =
                if (realitySni.isNotEmpty()) realitySni else currentMimicryProtocol.realitySni
            AltEntryLog.d(TAG, "║ Server: $serverEndpoint:$serverPort")
            // Only the first 8 characters of the UUID are logged.
            AltEntryLog.d(TAG, "║ UUID: ${vlessUuid.take(8)}...")
            AltEntryLog.d(TAG, "║ Transport: $transport")
            AltEntryLog.d(TAG, "║ Plain TCP: $isPlainTcp")
            AltEntryLog.d(TAG, "║ CDN Fronting: $cdnFronting")
            if (cdnFronting) {
                AltEntryLog.d(TAG, "║ CDN Host: $cdnHost")
                AltEntryLog.d(TAG, "║ CDN Path: $cdnPath")
            }
            AltEntryLog.d(TAG, "║ Reality SNI: $vlessRealitySni")
            AltEntryLog.d(TAG, "║ Flow: $realityFlow")
            AltEntryLog.d(TAG, "║ Mimicry: ${currentMimicryProtocol.displayName}")
            AltEntryLog.d(TAG, "\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u255d")

            // Refuse alt-entry configs that cannot be dialed
            if (AltEntry.isSet(config)) {
                // Either fronting or an edge dial IP counts as an armed CDN route. A non-null
                // result from AltEntry.refusal aborts through the catch, and lastError then
                // carries the "VLESS " prefix.
                val cdnArmed = cdnFronting || cdnDialIp.isNotEmpty()
                val missing = AltEntry.refusal(
                    transport, realityPublicKey, cdnArmed,
                    serverEndpoint, serverPort)
                if (missing != null) throw IllegalArgumentException("VLESS $missing")
            }

            // Initialize Pi environment with the assets directory
            val assetsDir = context.getExternalFilesDir("assets")?.absolutePath
                ?: context.getDir("assets", Context.MODE_PRIVATE).absolutePath
            // The assets directory comes from external app storage, or from a private app
            // directory when getExternalFilesDir returns null. Pi is re-initialised with it on
            // every connect.
            AltEntryLog.d(TAG, "🔧 Pi.initV2Env($assetsDir)")
            Pi.initV2Env(assetsDir)

            // Each branch below assigns these three values exactly once. Kotlin's
            // definite-assignment check makes a missing assignment a compile error.
            val xrayConfigPayload: String
            val socksEndpoint: String
            val serverUrlForVpn: String

            // Both conditions are needed: with cdnFronting true but an empty cdnHost, control
            // falls through to the transport-based branches below.
            if (cdnFronting && cdnHost.isNotEmpty()) {
                // ====================================================================
                // CDN FRONTING: WebSocket through the CDN
                // Hostname-only routes resolve once. Edge-dial routes with a pin
                // verify the edge certificate chain by pin.
                // ====================================================================
                val cdnAddress: String
                // pinnedChain stays null for hostname routes and for edge dials without a pin, so
                // buildCdnFrontingXrayConfig keeps CA verification in those cases.
                var pinnedChain: String? = null
                // With no edge IP, cdnHost is resolved once here and Xray dials the resulting
                // address for the whole session. Any lookup error is replaced by a message naming
                // the host, and its cause is not kept.
                if (cdnDialIp.isEmpty()) {
                    AltEntryLog.d(TAG, "\u2601\ufe0f CDN Fronting mode — WebSocket through Cloudflare")

                    // Pre-resolve CDN hostname before starting the tunnel
                    AltEntryLog.d(TAG, "🔍 Pre-resolving CDN hostname: $cdnHost...")
                    val cdnIp = try {
                        InetAddress.getByName(cdnHost)
                    } catch (e: Exception) {
                        throw Exception("Failed to resolve CDN hostname: $cdnHost")
                    }
                    AltEntryLog.d(TAG, "✅ Resolved $cdnHost → ${cdnIp.hostAddress}")

                    // Use resolved IP as address
                    cdnAddress = cdnIp.hostAddress ?: cdnHost
                } else {
                    AltEntryLog.d(TAG, "\u2601\ufe0f Edge dial mode — WebSocket to edge $cdnDialIp, SNI $cdnHost")
                    // With a pin, EdgeTlsPinner contacts the edge IP under SNI cdnHost, and the
                    // lambda protects its socket. A PinMismatchException becomes an
                    // EDGE_PIN_MISMATCH message; any other failure becomes a preflight message.
                    // Both abort connect.
                    if (cdnPinSpki.isNotEmpty()) {
                        pinnedChain = try {
                            EdgeTlsPinner.fetchChainDigest(cdnDialIp, cdnHost, cdnPinSpki) { sock: Socket ->
                                vpnService.protect(sock)
                            }
                        } catch (e: PinMismatchException) {
                            throw Exception("EDGE_PIN_MISMATCH: ${e.message}")
                        } catch (e: Exception) {
                            throw Exception("Edge preflight to $cdnDialIp failed: ${e.message}")
                        }
                    } else {
                        AltEntryLog.w(TAG, "\u26a0\ufe0f Edge dial without cdnPinSpki — CA verification of $cdnHost applies")
                    }
                    cdnAddress = cdnDialIp
                }

                // CDN routes always use port 443. The dial address is the IP, while TLS SNI and
                // the WebSocket Host header carry cdnHost.
                xrayConfigPayload = buildCdnFrontingXrayConfig(
                    cdnAddress, cdnHost, 443, cdnPath, vlessUuid, iranExcludeCidrs, pinnedChain)
                socksEndpoint = "$cdnAddress:443"
                // URLEncoder encodes the slashes too, so "/api/v2/data" appears in the URL as
                // "%2Fapi%2Fv2%2Fdata".
                serverUrlForVpn = "vless://$vlessUuid@$cdnAddress:443?encryption=none&security=tls&sni=$cdnHost&type=ws&host=$cdnHost&path=${URLEncoder.encode(cdnPath, "UTF-8")}#ExampleNet-CDN"

                AltEntryLog.d(TAG, "🔧 Xray config built (CDN fronting via $cdnHost)")
            } else if (isPlainTcp) {
                // Plain TCP never uses Reality, even when a public key is configured.
                AltEntryLog.d(TAG, "📡 Plain TCP mode — direct connection, no mimicry proxy")
                AltEntryLog.d(TAG, "🔍 Pre-resolving server hostname for plain TCP...")

                val tcpAddr = try {
                    InetAddress.getByName(serverEndpoint)
                } catch (e: Exception) {
                    throw Exception("Failed to resolve server hostname: $serverEndpoint")
                }
                AltEntryLog.d(TAG, "✅ Resolved $serverEndpoint → ${tcpAddr.hostAddress}")

                // Empty key, SNI and flow make buildXrayConfig choose security none and leave out
                // the flow field.
                xrayConfigPayload = buildXrayConfig(
                    tcpAddr.hostAddress ?: serverEndpoint, serverPort, vlessUuid, "", "", "", iranExcludeCidrs)
                socksEndpoint = "${tcpAddr.hostAddress ?: serverEndpoint}:$serverPort"
                serverUrlForVpn = buildVlessUrl(
                    vlessUuid, tcpAddr.hostAddress ?: serverEndpoint, serverPort, "", "", "")
                AltEntryLog.d(TAG, "🔧 Xray config built (direct plain TCP to $socksEndpoint)")
            } else if (transport == "tcp" && realityPublicKey.isNotEmpty()) {
                // Direct native Xray Reality to the server
                AltEntryLog.d(TAG, "🔒 Real Reality mode — direct native xray Reality to $serverEndpoint:$serverPort")

                val realityAddr = try {
                    InetAddress.getByName(serverEndpoint)
                } catch (e: Exception) {
                    throw Exception("Failed to resolve server hostname: $serverEndpoint")
                }
                val realityAddress = realityAddr.hostAddress ?: serverEndpoint
                AltEntryLog.d(TAG, "✅ Resolved $serverEndpoint → $realityAddress")

                // Reality short id: explicit value, else the first of shortIds, else the default
                val shortId = (config["realityShortId"] as? String)?.takeIf { it.isNotEmpty() }
                    ?: (config["shortIds"] as? List<*>)?.firstOrNull()?.toString()?.takeIf { it.isNotEmpty() }
                    ?: "0123456789abcdef"

                // The shortId just chosen comes from realityShortId, else the first element of
                // shortIds, else a fixed default. Only the first element is checked: ["ab12",
                // "cd34"] gives "ab12", but ["", "cd34"] falls to the default. The fingerprint
                // here comes from the config, defaulting to chrome.
                xrayConfigPayload = buildXrayConfig(
                    realityAddress, serverPort, vlessUuid, realityPublicKey, realitySni, realityFlow,
                    iranExcludeCidrs, shortId, fingerprint)
                // In the direct branches socksEndpoint names the remote server; in the mimicry
                // path it names the local proxy. Either way it is passed to setConfiguration.
                socksEndpoint = "$realityAddress:$serverPort"
                serverUrlForVpn = buildVlessUrl(
                    vlessUuid, realityAddress, serverPort, realityPublicKey, realitySni, realityFlow, shortId)
                AltEntryLog.d(TAG, "🔧 Xray config built (REAL Reality to $socksEndpoint, sni=$realitySni, sid=$shortId)")
            } else if (transport == "ws" || transport == "websocket") {
                // DIRECT WebSocket
                AltEntryLog.d(TAG, "\ud83d\udd78\ufe0f Direct WebSocket mode — VLESS/ws to $serverEndpoint:$serverPort")

                // The hostname is resolved before the tunnel exists. Xray then dials the IP, while
                // TLS still checks serverEndpoint as the server name.
                val wsAddr = try {
                    InetAddress.getByName(serverEndpoint)
                } catch (e: Exception) {
                    throw Exception("Failed to resolve server hostname: $serverEndpoint")
                }
                val wsAddress = wsAddr.hostAddress ?: serverEndpoint

                // ALPN is http/1.1 because the WebSocket upgrade is an HTTP/1.1 exchange. The Host
                // header repeats serverEndpoint because the dial target is a bare IP.
                val streamSettings = mapOf(
                    "network" to "ws",
                    "security" to "tls",
                    "tlsSettings" to mapOf("serverName" to serverEndpoint, "allowInsecure" to false, "alpn" to listOf("http/1.1")),
                    "wsSettings" to mapOf("path" to wsPath, "headers" to mapOf("Host" to serverEndpoint)),
                    "sockopt" to mapOf("tcpKeepAliveInterval" to 15, "tcpKeepAliveIdle" to 15, "tcpNoDelay" to true),
                )
                xrayConfigPayload = buildDirectTlsXrayConfig(wsAddress, serverPort, vlessUuid, streamSettings, iranExcludeCidrs)
                socksEndpoint = "$wsAddress:$serverPort"
                serverUrlForVpn =
                    "vless://${vlessUuid}@${wsAddress}:${serverPort}?encryption=none&security=tls&sni=${serverEndpoint}&type=ws&host=${serverEndpoint}&path=${URLEncoder.encode(wsPath, "UTF-8")}#ExampleNet-WS"
                AltEntryLog.d(TAG, "🔧 Xray config built (direct ws to $socksEndpoint, path=$wsPath)")
            } else if (transport == "grpc") {
                // DIRECT gRPC MODE
                AltEntryLog.d(TAG, "🔌 Direct gRPC mode — VLESS/grpc to $serverEndpoint:$serverPort")

                val grpcAddr = try {
                    InetAddress.getByName(serverEndpoint)
                } catch (e: Exception) {
                    throw Exception("Failed to resolve server hostname: $serverEndpoint")
                }
                val grpcAddress = grpcAddr.hostAddress ?: serverEndpoint

                // ALPN is h2 because gRPC runs over HTTP/2. multiMode is false, which matches the
                // "gun" mode named in the share URL below.
                val streamSettings = mapOf(
                    "network" to "grpc",
                    "security" to "tls",
                    "tlsSettings" to mapOf("serverName" to serverEndpoint, "allowInsecure" to false, "alpn" to listOf("h2")),
                    "grpcSettings" to mapOf("serviceName" to grpcServiceName, "multiMode" to false),
                    "sockopt" to mapOf("tcpKeepAliveInterval" to 15, "tcpKeepAliveIdle" to 15, "tcpNoDelay" to true),
                )
                xrayConfigPayload = buildDirectTlsXrayConfig(grpcAddress, serverPort, vlessUuid, streamSettings, iranExcludeCidrs)
                socksEndpoint = "$grpcAddress:$serverPort"
                serverUrlForVpn =
                    "vless://${vlessUuid}@${grpcAddress}:${serverPort}?encryption=none&security=tls&sni=${serverEndpoint}&type=grpc&serviceName=${URLEncoder.encode(grpcServiceName, "UTF-8")}&mode=gun#ExampleNet-GRPC"
                AltEntryLog.d(TAG, "🔧 Xray config built (direct grpc to $socksEndpoint, svc=$grpcServiceName)")
            } else {
                // Mimicry path: Xray connects to the local VlessMimicryProxy
                AltEntryLog.d(TAG, "🔌 Creating VlessMimicryProxy (tunnel port: $tunnelPort)...")

                // A new scope is made for each mimicry connect. The SupervisorJob keeps one
                // failing proxy coroutine from cancelling its siblings.
                proxyScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

                // The proxy gets vpnService, which it can use to protect its outgoing sockets, and
                // fragment settings parsed from the same config map.
                val proxy =
                    VlessMimicryProxy(
                        vpnService,
                        serverEndpoint,
                        tunnelPort,
                        authToken,
                        currentMimicryProtocol.protocolName,
                        vlessUuid,
                        certSpkiSha256,
                        proxyScope!!,
                        FragmentConfigParser.parseConfig(config),
                    )
                // Both the instance and the static reference are set before start, so a failing
                // start can still be stopped by the catch below or by a later forceCleanup.
                mimicryProxy = proxy

                // Keep reference for cleanup
                lastMimicryProxy = proxy

                AltEntryLog.d(TAG, "🔍 Pre-resolving server hostname...")
                // A failed lookup aborts connect before the proxy starts listening.
                if (mimicryProxy!!.preResolveHostname() == false) {
                    throw Exception("Failed to resolve server hostname: $serverEndpoint")
                }

                val localProxyStarted = mimicryProxy!!.start()
                if (localProxyStarted == false) {
                    throw Exception("Failed to start VlessMimicryProxy")
                }
                AltEntryLog.d(TAG, "✅ VlessMimicryProxy started on port $LOCAL_VLESS_PORT")

                xrayConfigPayload = buildXrayConfig(
                    "127.0.0.1", LOCAL_VLESS_PORT, vlessUuid, "", "", "", iranExcludeCidrs)
                serverUrlForVpn = buildVlessUrl(vlessUuid, "127.0.0.1", LOCAL_VLESS_PORT, "", "", "")
                AltEntryLog.d(TAG, "🔧 Xray config built (connecting to local proxy)")
                socksEndpoint = "127.0.0.1:$LOCAL_VLESS_PORT"
            }

            // androidPoint is dereferenced with !!, so init must have run since the last
            // disconnect. The configuration is set before startVPN reads it.
            androidPoint!!.setConfiguration(xrayConfigPayload, socksEndpoint)
            AltEntryLog.d(TAG, "🚀 Starting Xray (${if (cdnFronting && cdnHost.isNotEmpty()) "CDN fronting via $cdnHost" else if (isPlainTcp) "plain TCP direct" else "local proxy"})...")
            // Both the URL and the config carry the UUID, so each is scrubbed before logging, and
            // the config is cut to 500 characters.
            AltEntryLog.d(TAG, "📋 VLESS URL: ${LogScrubber.scrub(serverUrlForVpn)}")
            AltEntryLog.d(TAG, "📋 Xray Config (first 500 chars): ${LogScrubber.scrub(xrayConfigPayload.take(500))}")

            // The deferred is created before startVPN because setup, which completes it, may run
            // as soon as Xray starts. If setup found it null, its result would be lost and the
            // wait below would end in the timeout.
            vpnSetupDeferred = CompletableDeferred()
            androidPoint!!.startVPN(serverUrlForVpn)
            AltEntryLog.d(TAG, "⏳ Waiting for VPN interface to be created (max 15 seconds)...")

            // setup() completes the deferred once the TUN interface exists
            val setupSuccess =
                runBlocking {
                    // setup completes the deferred with true or false, and a timeout yields null,
                    // which becomes false. So a setup failure after 2 seconds returns false at
                    // about 2 seconds, not at 15.
                    withTimeoutOrNull(15_000L) {
                        vpnSetupDeferred?.await() ?: false
                    } ?: false
                }

            // The deferred is dropped so a late setup call completes nothing. The thrown message
            // becomes lastError through the catch.
            if (!setupSuccess) {
                AltEntryLog.e(TAG, "❌ VPN interface creation failed or timed out")
                vpnSetupDeferred = null
                throw Exception("VPN interface creation failed or timed out")
            }

            AltEntryLog.d(TAG, "✅ VPN interface created successfully!")
            AltEntryLog.d(TAG, "✅ Xray started, Pi.getUsing: ${Pi.getUsing()}")

            // From here the session counts as live; the deferred has done its job and is cleared.
            isConnected = true
            vpnSetupDeferred = null
            return true
        } catch (e: Exception) {
            AltEntryLog.e(TAG, "❌ Failed to connect VLESS", e)
            VlessDebugLogger.logError("$TAG.connect", "Connect failed", e)
            lastError = LogScrubber.reason(e)
            // Only the mimicry proxy is stopped on failure. Xray, tun2socks and the TUN from a
            // partial start are torn down by the next connect's cleanup or by disconnect.
            mimicryProxy?.stop()
            mimicryProxy = null
            return false
        }
    }

    /**
     * Xray config for VLESS over WebSocket over TLS through a CDN edge.
     * With [pinnedChainSha256] the edge certificate chain is verified by pin
     * instead of by CA.
     */
    private fun buildCdnFrontingXrayConfig(
        address: String,
        host: String,
        port: Int,
        path: String,
        uuid: String,
        directCidrs: List<String> = emptyList(),
        pinnedChainSha256: String? = null,
    ): String {
        // Builds the same skeleton as the other two builders: a SOCKS inbound on SOCKS_PORT with
        // sniffing, outbounds tagged proxy, direct and block, routing rules, DNS, stats and
        // policy. Only the proxy outbound's stream settings differ.
        val config = mutableMapOf<String, Any>()
        config["log"] = mapOf("loglevel" to "warning")
        // Sniffing with destOverride lets Xray replace the destination with the domain found in
        // HTTP, TLS or QUIC traffic.
        config["inbounds"] = listOf(
            mapOf(
                "listen" to "127.0.0.1", "protocol" to "socks", "port" to SOCKS_PORT, "tag" to "socks",
                "settings" to mapOf("auth" to "noauth", "udp" to true),
                "sniffing" to mapOf(
                    "enabled" to true, "destOverride" to listOf("http", "tls", "quic"),
                    "routeOnly" to false, "metadataOnly" to false, "domainsExcluded" to emptyList<String>()
                ),
            )
        )
        val outbounds = ArrayList<Any>()
        val user = mapOf("id" to uuid, "encryption" to "none")
        val vnext = mapOf("vnext" to listOf(mapOf("address" to address, "port" to port, "users" to listOf(user))))
        // Made mutable so the pin branch can override allowInsecure and add the chain pin.
        val tlsSettings = mutableMapOf<String, Any>(
            "serverName" to host, "allowInsecure" to false, "alpn" to listOf("http/1.1"))
        // With a pin, allowInsecure turns off CA checking, and pinnedPeerCertificateChainSha256
        // makes Xray accept only a chain whose SHA-256 digest matches the preflight result.
        if (!pinnedChainSha256.isNullOrEmpty()) {
            // The pinned chain replaces CA verification
            tlsSettings["allowInsecure"] = true
            tlsSettings["pinnedPeerCertificateChainSha256"] = listOf(pinnedChainSha256)
        }
        outbounds.add(
            mapOf(
                "protocol" to "vless", "tag" to "proxy",
                "settings" to vnext,
                "streamSettings" to mapOf(
                    "network" to "ws",
                    "security" to "tls",
                    "tlsSettings" to tlsSettings,
                    "wsSettings" to mapOf("path" to path, "headers" to mapOf("Host" to host)),
                    "sockopt" to mapOf("tcpKeepAliveInterval" to 15, "tcpKeepAliveIdle" to 15, "tcpNoDelay" to true),
                ),
            )
        )
        outbounds.add(mapOf("protocol" to "freedom", "tag" to "direct"))
        outbounds.add(mapOf("protocol" to "blackhole", "tag" to "block", "settings" to mapOf("response" to mapOf("type" to "http"))))
        config["outbounds"] = outbounds
        val rules = ArrayList<Any>()
        if (directCidrs.isNotEmpty()) {
            rules.add(mapOf("type" to "field", "ip" to directCidrs, "outboundTag" to "direct"))
        }
        rules.add(mapOf("type" to "field", "port" to "0-65535", "outboundTag" to "proxy"))
        config["routing"] = mapOf("domainStrategy" to "AsIs", "rules" to rules)
        // Xray's own DNS queries go to two public resolvers and ask for IPv4 addresses only.
        config["dns"] = mapOf("servers" to listOf("1.1.1.1", "8.8.8.8"), "queryStrategy" to "UseIPv4", "tag" to "dns")
        config["stats"] = emptyMap<String, Any>()
        // Outbound uplink and downlink stats are enabled so that getStatistics can query the
        // "proxy" tag. Handshake is limited to 8 seconds and idle connections to 3600 seconds.
        config["policy"] = mapOf(
            "system" to mapOf("statsOutboundUplink" to true, "statsOutboundDownlink" to true),
            "levels" to mapOf("0" to mapOf("handshake" to 8, "connIdle" to 3600, "uplinkOnly" to 0, "downlinkOnly" to 0)),
        )
        AltEntryLog.d(TAG, "\u2601\ufe0f CDN Fronting Xray Config:")
        AltEntryLog.d(TAG, "   Address: $address:$port")
        AltEntryLog.d(TAG, "   Host: $host")
        AltEntryLog.d(TAG, "   Path: $path")
        AltEntryLog.d(TAG, "   Transport: ws over tls")
        AltEntryLog.d(TAG, "   Trust: " + if (!pinnedChainSha256.isNullOrEmpty()) "pinned chain (edge)" else "CA")
        return Gson().toJson(config)
    }

    /**
     * Xray config for a direct VLESS outbound with the given stream settings
     * (WebSocket or gRPC over TLS).
     */
    private fun buildDirectTlsXrayConfig(
        address: String,
        port: Int,
        uuid: String,
        streamSettings: Map<String, Any>,
        directCidrs: List<String> = emptyList(),
    ): String {
        // Same skeleton as buildCdnFrontingXrayConfig, but the caller supplies the whole
        // streamSettings map, so one builder serves both the WebSocket and gRPC branches.
        val config = mutableMapOf<String, Any>()
        config["log"] = mapOf("loglevel" to "warning")
        config["inbounds"] = listOf(
            mapOf(
                "listen" to "127.0.0.1", "protocol" to "socks", "port" to SOCKS_PORT, "tag" to "socks",
                "settings" to mapOf("auth" to "noauth", "udp" to true),
                "sniffing" to mapOf(
                    "enabled" to true, "destOverride" to listOf("http", "tls", "quic"),
                    "routeOnly" to false, "metadataOnly" to false, "domainsExcluded" to emptyList<String>()
                ),
            )
        )
        val outbounds = ArrayList<Any>()
        val user = mapOf("id" to uuid, "encryption" to "none")
        val vnext = mapOf("vnext" to listOf(mapOf("address" to address, "port" to port, "users" to listOf(user))))
        outbounds.add(
            mapOf(
                "protocol" to "vless", "tag" to "proxy",
                "settings" to vnext,
                "streamSettings" to streamSettings,
            )
        )
        outbounds.add(mapOf("protocol" to "freedom", "tag" to "direct"))
        outbounds.add(mapOf("protocol" to "blackhole", "tag" to "block", "settings" to mapOf("response" to mapOf("type" to "http"))))
        config["outbounds"] = outbounds
        val rules = ArrayList<Any>()
        if (directCidrs.isNotEmpty()) {
            rules.add(mapOf("type" to "field", "ip" to directCidrs, "outboundTag" to "direct"))
        }
        rules.add(mapOf("type" to "field", "port" to "0-65535", "outboundTag" to "proxy"))
        config["routing"] = mapOf("domainStrategy" to "AsIs", "rules" to rules)
        config["dns"] = mapOf("servers" to listOf("1.1.1.1", "8.8.8.8"), "queryStrategy" to "UseIPv4", "tag" to "dns")
        config["stats"] = emptyMap<String, Any>()
        config["policy"] = mapOf(
            "system" to mapOf("statsOutboundUplink" to true, "statsOutboundDownlink" to true),
            "levels" to mapOf("0" to mapOf("handshake" to 8, "connIdle" to 3600, "uplinkOnly" to 0, "downlinkOnly" to 0)),
        )
        AltEntryLog.d(TAG, "🔧 Direct-TLS Xray Config: $address:$port net=${streamSettings["network"]}")
        return Gson().toJson(config)
    }

    /**
     * VLESS share URL: Reality when a public key is given and the address is
     * not the local proxy, plain TCP otherwise.
     */
    private fun buildVlessUrl(
        uuid: String,
        address: String,
        port: Int,
        publicKey: String,
        sni: String,
        flow: String,
        shortId: String = "",
    ): String {
        val isLocal = address == "127.0.0.1"
        if (!isLocal && publicKey.isNotEmpty()) {
            // The fingerprint is always chrome in this URL, and sid may be empty when no shortId
            // was passed.
            return "vless://$uuid@$address:$port?encryption=none&security=reality&sni=$sni&fp=chrome&pbk=$publicKey&sid=$shortId&flow=$flow&type=tcp#ExampleNet"
        }
        val suffix = if (isLocal) "-Local" else "-PlainTCP"
        return "vless://$uuid@$address:$port?encryption=none&security=none&type=tcp#ExampleNet$suffix"
    }

    /**
     * Xray config for VLESS over TCP, with Reality when a public key is given
     * and the address is not the local proxy.
     */
    private fun buildXrayConfig(
        address: String,
        port: Int,
        uuid: String,
        publicKey: String,
        sni: String,
        flow: String,
        directCidrs: List<String> = emptyList(),
        shortId: String = "",
        fingerprint: String = "chrome",
    ): String {
        // Same local check as buildVlessUrl. A local address never gets Reality or a flow,
        // whatever keys are passed.
        val isLocal = address == "127.0.0.1"
        val config = mutableMapOf<String, Any>()
        config["log"] = mapOf("loglevel" to "warning")
        config["inbounds"] = listOf(
            mapOf(
                "listen" to "127.0.0.1", "protocol" to "socks", "port" to SOCKS_PORT, "tag" to "socks",
                "settings" to mapOf("auth" to "noauth", "udp" to true),
                "sniffing" to mapOf(
                    "enabled" to true, "destOverride" to listOf("http", "tls", "quic"),
                    "routeOnly" to false, "metadataOnly" to false, "domainsExcluded" to emptyList<String>()
                ),
            )
        )
        val outbounds = ArrayList<Any>()
        val user = mutableMapOf<String, Any>("id" to uuid, "encryption" to "none")
        if (!isLocal && flow.isNotEmpty()) {
            user["flow"] = flow
        }
        val vnext = mapOf("vnext" to listOf(mapOf("address" to address, "port" to port, "users" to listOf(user))))
        val sockopt = mapOf("tcpKeepAliveInterval" to 15, "tcpKeepAliveIdle" to 15, "tcpNoDelay" to true)
        // Reality is used only for a remote address with a non-empty key. Otherwise plain TCP with
        // security none serves both the plain-TCP and mimicry paths.
        val streamSettings = if (!isLocal && publicKey.isNotEmpty()) {
            mapOf(
                "network" to "tcp",
                "security" to "reality",
                "realitySettings" to mapOf(
                    "publicKey" to publicKey, "serverName" to sni, "fingerprint" to fingerprint, "shortId" to shortId
                ),
                "sockopt" to sockopt,
            )
        } else {
            mapOf("network" to "tcp", "security" to "none", "sockopt" to sockopt)
        }
        outbounds.add(
            mapOf(
                "protocol" to "vless", "tag" to "proxy",
                "settings" to vnext,
                "streamSettings" to streamSettings,
            )
        )
        outbounds.add(mapOf("protocol" to "freedom", "tag" to "direct"))
        outbounds.add(mapOf("protocol" to "blackhole", "tag" to "block", "settings" to mapOf("response" to mapOf("type" to "http"))))
        config["outbounds"] = outbounds
        val rules = ArrayList<Any>()
        if (directCidrs.isNotEmpty()) {
            rules.add(mapOf("type" to "field", "ip" to directCidrs, "outboundTag" to "direct"))
        }
        rules.add(mapOf("type" to "field", "port" to "0-65535", "outboundTag" to "proxy"))
        config["routing"] = mapOf("domainStrategy" to "AsIs", "rules" to rules)
        config["dns"] = mapOf("servers" to listOf("1.1.1.1", "8.8.8.8"), "queryStrategy" to "UseIPv4", "tag" to "dns")
        config["stats"] = emptyMap<String, Any>()
        config["policy"] = mapOf(
            "system" to mapOf("statsOutboundUplink" to true, "statsOutboundDownlink" to true),
            "levels" to mapOf("0" to mapOf("handshake" to 8, "connIdle" to 3600, "uplinkOnly" to 0, "downlinkOnly" to 0)),
        )
        return Gson().toJson(config)
    }

    /**
     * Disconnect - kills tun2socks, stops Xray, closes VPN interface
     */
    fun disconnect() {
        // Tears down in a fixed order: tun2socks, then Xray, then the proxy, then the TUN. Both
        // instance and static references are cleared along the way. The outer catch only logs, and
        // the finally flushes repeated errors even when a step threw.
        try {
            AltEntryLog.d(TAG, "🔌 Disconnecting VLESS...")

            // Kill tun2socks first
            try {
                tun2socksProcess?.destroyForcibly()
                tun2socksProcess?.waitFor(2, TimeUnit.SECONDS)
            } catch (e: Exception) {
                AltEntryLog.w(TAG, "Error killing tun2socks: ${e.message}")
                VlessDebugLogger.logError("$TAG.disconnect", "Killing tun2socks failed", e)
            }
            tun2socksProcess = null
            lastTun2socksProcess = null

            // Stop Xray via pi (after tun2socks is killed)
            try {
                androidPoint?.stopVPN()
            } catch (e: Exception) {
                AltEntryLog.w(TAG, "Error stopping Xray: ${e.message}")
                VlessDebugLogger.logError("$TAG.disconnect", "Stopping Xray failed", e)
            }
            // Dropping androidPoint means init must run again before another connect.
            androidPoint = null
            lastAndroidPoint = null

            // Stop local proxy if running
            mimicryProxy?.stop()
            mimicryProxy = null
            // The scope reference is dropped here but is not cancelled.
            proxyScope = null

            // Close VPN interface last
            _closeAndNullVpnInterface()

            isConnected = false
            // Traffic totals restart from zero for the next session.
            bytesSent = 0
            bytesReceived = 0

            AltEntryLog.d(TAG, "✅ VLESS disconnected")
        } catch (e: Exception) {
            AltEntryLog.e(TAG, "Error disconnecting VLESS", e)
            VlessDebugLogger.logError("$TAG.disconnect", "Disconnect failed", e)
        } finally {
            VlessDebugLogger.flushRepeatingErrors()
        }
    }

    /** Called by Pi to protect an outgoing socket from VPN routing. */
    override fun vpnProtect(fd: Long): Boolean {
        // Xray passes the descriptor as a Long, and protect takes an Int. A refusal is logged as a
        // repeating error and returned, so Xray sees it.
        val result = vpnService.protect(fd.toInt())
        if (!result) {
            AltEntryLog.e(TAG, "❌ protect() refused socket fd=$fd")
            VlessDebugLogger.logRepeatingError(
                "$TAG.vpnProtect", "protect() refused an Xray socket; that flow would loop back into the tunnel"
            )
        }
        return result
    }

    /** Forwards Xray's log output. */
    override fun applePrint(message: String) {
        // Every Xray log line is written under the tag "Pi/Xray".
        AltEntryLog.d("Pi/Xray", message)
    }

    /** Initialize the Go runtime context and create the AndroidPoint */
    fun init() {
        // The whole method holds initLock. Static leftovers are cleaned first, and the Go context
        // is set once per process. An AndroidPoint is created only if this instance has none,
        // after a fixed 1500 ms sleep. Errors are logged and rethrown to the caller.
        synchronized(initLock) {
            AltEntryLog.d(TAG, "Initializing VlessXrayManager (isInitialized=$isInitialized, lastAndroidPoint=${lastAndroidPoint != null})...")

            try {
                // Clean up any stale resources from previous sessions
                if (lastAndroidPoint != null || lastMimicryProxy != null || lastTun2socksProcess != null) {
                    AltEntryLog.d(TAG, "🧹 Found existing static resources, cleaning up first...")
                    forceCleanup()
                }

                // Set Android context for the Go runtime
                if (!isInitialized) {
                    Seq.setContext(context)
                    AltEntryLog.d(TAG, "✅ Seq.setContext set")
                    isInitialized = true
                }

                // Create AndroidPoint with this as VPN service
                if (androidPoint == null) {
                    AltEntryLog.d(TAG, "⏳ Waiting 1500ms for Go runtime to stabilize before creating AndroidPoint...")
                    Thread.sleep(1500)
                    AltEntryLog.d(TAG, "🔧 Creating AndroidPoint...")
                    // Passing this as the AndroidVPNService is what routes Xray's setup and
                    // vpnProtect callbacks to this instance.
                    androidPoint = AndroidPoint(this, true)
                    lastAndroidPoint = androidPoint // Keep reference for cleanup
                    AltEntryLog.d(TAG, "✅ AndroidPoint created")
                }

                // Set Pi printer
                Pi.setApplePrinter(this)
                AltEntryLog.d(TAG, "✅ Pi.setApplePrinter set to THIS instance")

                AltEntryLog.d(TAG, "✅ VlessXrayManager initialized")
            } catch (e: Exception) {
                AltEntryLog.e(TAG, "❌ Failed to initialize VlessXrayManager", e)
                VlessDebugLogger.logError("$TAG.init", "Initialization failed", e)
                throw e
            }
        }
    }

    // ==================== AndroidVPNService Implementation ====================

    /**
     * Called by Pi to create the VPN interface. Tries IPv4+IPv6 first and
     * falls back to IPv4 only, then starts tun2socks on the new interface.
     */
    override fun setup(parameters: String): Long {
        // Returns 0 after a TUN is live and tun2socks has been started, and -1 otherwise. Either
        // way vpnSetupDeferred is completed, which ends connect's wait.
        AltEntryLog.d(TAG, "📱 Pi called setup() - creating TUN interface")

        // VpnService.Builder is an inner class, so its declared constructor takes the owning
        // VpnService. Reflection creates one bound to vpnService.
        fun buildTun(withIpv6: Boolean): VpnService.Builder {
            val builder = VpnService.Builder::class.java
                .getDeclaredConstructor(VpnService::class.java)
                .newInstance(vpnService)
            builder.setMtu(effectiveMtu)
                .addAddress(PRIVATE_VLAN4_CLIENT, 30)
                .addRoute("0.0.0.0", 0)
                .addDnsServer("1.1.1.1")
                .addDnsServer("8.8.8.8")
                .setSession("ExampleNet VLESS")
            // The IPv6 address and the ::/0 route are added only on the first try.
            if (withIpv6) {
                builder.addAddress(PRIVATE_VLAN6_CLIENT, 128).addRoute("::", 0)
            }
            if (Build.VERSION.SDK_INT >= 29) {
                VpnBuilderCompat.configureApi29(builder)
            }
            return builder
        }

        try {
            // Any earlier TUN is closed before a new one is established.
            _closeAndNullVpnInterface()
            // If establish throws with IPv6, it is retried once without IPv6; a second throw
            // reaches the outer catch. A null result, which Android returns when the app is not
            // prepared for VPN, takes the failure path below.
            val pfd = establishGate.establish {
                try {
                    buildTun(true).establish()
                } catch (e: Exception) {
                    AltEntryLog.w(TAG, "establish() failed with IPv6 (${e.message}); retrying v4-only", e)
                    VlessDebugLogger.log(
                        LogScrubber.describe("VlessXrayManager: establish() with IPv6 failed, retrying IPv4-only", e),
                        "NETWORK"
                    )
                    buildTun(false).establish()
                }
            }
            if (pfd != null) {
                // Stored under the lock because _closeAndNullVpnInterface and sendFdToTun2socks
                // read it under the same lock.
                synchronized(vpnInterfaceLock) {
                    vpnInterface = pfd
                }
                AltEntryLog.d(TAG, "✅ VPN interface created successfully (fd: ${pfd.fd})")
                // tun2socks is started before success is signalled, so connect returns only after
                // the process launch was attempted.
                runTun2socks()
                AltEntryLog.d(TAG, "✅ Signaling VPN setup completion (success)")
                vpnSetupDeferred?.complete(true)
                return 0L
            }
            AltEntryLog.e(TAG, "❌ Failed to establish VPN interface (null returned)")
            VlessDebugLogger.logError("$TAG.setup", "establish() returned null (app not prepared for VPN)", null)
            vpnSetupDeferred?.complete(false)
        } catch (e: Exception) {
            AltEntryLog.e(TAG, "❌ Error in setup()", e)
            VlessDebugLogger.logError("$TAG.setup", "TUN setup failed", e)
            vpnSetupDeferred?.complete(false)
        }
        return -1L
    }

    /**
     * Close the VPN interface while holding the lock.
     */
    private fun _closeAndNullVpnInterface() {
        // detachFd hands back the raw number and leaves the ParcelFileDescriptor without
        // ownership. If that throws, fd stays -1 and nothing is closed. Otherwise adoptFd wraps
        // the number again to close it. If that fails, a FileDescriptor is built by setting its
        // private field through reflection and closed with Os.close. Only when both fail is the
        // descriptor logged as leaked.
        synchronized(vpnInterfaceLock) {
            var fd = -1
            try {
                // detachFd() relinquishes fd ownership from the PFD without closing it.
                fd = vpnInterface?.detachFd() ?: -1
            } catch (e: Exception) {
                // Already detached or closed; nothing to release.
            }
            vpnInterface = null
            if (fd >= 0) {
                try {
                    ParcelFileDescriptor.adoptFd(fd).close()
                } catch (ae: Exception) {
                    // Fallback: close the raw descriptor directly
                    try {
                        val fdObj = FileDescriptor()
                        val field = FileDescriptor::class.java.getDeclaredField("descriptor")
                        field.isAccessible = true
                        field.setInt(fdObj, fd)
                        Os.close(fdObj)
                    } catch (e2: Exception) {
                        AltEntryLog.w(TAG, "tun fd=$fd close failed: ${ae.message}")
                        VlessDebugLogger.logError("$TAG._closeAndNullVpnInterface", "Closing the TUN fd failed (fd leaked)", ae)
                    }
                }
            }
        }
    }

    /**
     * Locate the tun2socks binary: nativeLibraryDir, then a previous
     * extraction in filesDir, then extract it from the APK.
     */
    private fun getTun2socksPath(): String? {
        // Checks three places in order: the installed native library directory, a copy made
        // earlier in filesDir, then a fresh extraction from the APK. Each candidate must both
        // exist and be executable. The result is null only when all three fail.
        val nativeLib = File(context.applicationInfo.nativeLibraryDir, TUN2SOCKS)
        if (nativeLib.exists() && nativeLib.canExecute()) {
            AltEntryLog.d(TAG, "✅ tun2socks found in nativeLibraryDir: ${nativeLib.absolutePath}")
            return nativeLib.absolutePath
        }
        val extracted = File(context.filesDir, TUN2SOCKS)
        if (extracted.exists() && extracted.canExecute()) {
            AltEntryLog.d(TAG, "✅ tun2socks found (pre-extracted): ${extracted.absolutePath}")
            return extracted.absolutePath
        }
        AltEntryLog.d(TAG, "Extracting tun2socks from APK...")
        try {
            extractTun2socksFromApk(extracted)
            if (extracted.exists() && extracted.canExecute()) {
                AltEntryLog.d(TAG, "✅ tun2socks extracted: ${extracted.absolutePath}")
                return extracted.absolutePath
            }
        } catch (e: Exception) {
            AltEntryLog.e(TAG, "❌ Failed to extract tun2socks from APK", e)
            VlessDebugLogger.logError("$TAG.getTun2socksPath", "Extracting tun2socks from the APK failed", e)
        }
        AltEntryLog.e(TAG, "❌ tun2socks not found in nativeLibraryDir or APK")
        VlessDebugLogger.logError("$TAG.getTun2socksPath", "tun2socks not found in nativeLibraryDir or the APK", null)
        return null
    }

    /** Copy the tun2socks library for the primary ABI out of the APK. */
    private fun extractTun2socksFromApk(target: File) {
        // The primary ABI is the first entry of SUPPORTED_ABIS, with arm64-v8a used when the list
        // is empty. On such a device the entry looked up is "lib/arm64-v8a/libtun2socks.so".
        val abi = Build.SUPPORTED_ABIS.firstOrNull() ?: "arm64-v8a"
        val entryName = "lib/$abi/$TUN2SOCKS"
        val apkPath = context.applicationInfo.sourceDir
        AltEntryLog.d(TAG, "Extracting from APK: $apkPath, entry: $entryName")
        ZipFile(apkPath).use { zip ->
            val entry = zip.getEntry(entryName)
                ?: throw IOException("libtun2socks.so not found in APK at $entryName")
            // The copy goes to a .tmp file and is renamed afterwards, so a half-written binary
            // never sits at the path that getTun2socksPath checks for exists and canExecute.
            // setExecutable(true, false) marks the file executable for all users.
            val tmpFile = File(target.parent, target.name + ".tmp")
            zip.getInputStream(entry).use { input ->
                FileOutputStream(tmpFile).use { output ->
                    input.copyTo(output)
                }
            }
            tmpFile.setExecutable(true, false)
            tmpFile.renameTo(target)
        }
        AltEntryLog.d(TAG, "Extraction complete: ${target.absolutePath} (${target.length()} bytes)")
    }

    /**
     * Start the tun2socks process and hand it the TUN fd.
     */
    private fun runTun2socks() {
        // A missing binary only logs and returns, so setup still reports success with no process
        // forwarding TUN traffic.
        val tun2socksPath = getTun2socksPath()
        if (tun2socksPath == null) {
            AltEntryLog.e(TAG, "❌ Could not find or extract tun2socks binary")
            VlessDebugLogger.logError("$TAG.runTun2socks", "No tun2socks binary; TUN traffic will not reach Xray", null)
            return
        }
        // The SOCKS address matches Xray's inbound and the MTU matches the TUN. The /30 netmask
        // matches the TUN prefix. The relative "sock_path" resolves against the process working
        // directory, filesDir, which is why sendFdToTun2socks connects to File(filesDir,
        // "sock_path").
        val command = arrayOf(
            tun2socksPath,
            "--socks-server-addr", "127.0.0.1:$SOCKS_PORT",
            "--tunmtu", effectiveMtu.toString(),
            "--sock-path", "sock_path",
            "--enable-udprelay",
            "--netif-ipaddr", PRIVATE_VLAN4_ROUTER,
            "--netif-netmask", "255.255.255.252",
            "--loglevel", "warning",
        )
        AltEntryLog.d(TAG, "Starting tun2socks: ${command.joinToString(" ")}")
        try {
            // Error output is merged into standard output, and the process runs with filesDir as
            // its working directory.
            val process = ProcessBuilder(*command)
                .redirectErrorStream(true)
                .directory(context.filesDir)
                .start()
            tun2socksProcess = process
            lastTun2socksProcess = process
            AltEntryLog.d(TAG, "✅ tun2socks process started")
            sendFdToTun2socks()
        } catch (e: Exception) {
            AltEntryLog.e(TAG, "❌ Failed to start tun2socks", e)
            VlessDebugLogger.logError("$TAG.runTun2socks", "tun2socks did not start", e)
        }
    }

    /**
     * Send the VPN file descriptor to tun2socks via LocalSocket, retrying
     * while tun2socks brings up its socket.
     */
    private fun sendFdToTun2socks() {
        // The descriptor is read under the lock. If the interface was already closed, nothing is
        // sent.
        val fd = synchronized(vpnInterfaceLock) {
            vpnInterface?.fileDescriptor
        } ?: return
        val socketPath = File(context.filesDir, "sock_path").absolutePath
        // Runs on its own thread so setup does not block. Before attempt n it sleeps n×50 ms, so
        // five attempts wait 50, 100, 150, 200 and 250 ms, 750 ms in all.
        Thread {
            var attempt = 0
            var failure: Exception? = null
            while (attempt < 5) {
                attempt++
                try {
                    Thread.sleep(attempt * 50L)
                    AltEntryLog.d(TAG, "Sending FD to tun2socks (attempt $attempt)...")
                    LocalSocket().use { socket ->
                        socket.connect(LocalSocketAddress(socketPath, LocalSocketAddress.Namespace.FILESYSTEM))
                        // LocalSocket sends attached descriptors with the next write. The single
                        // byte 42 is that write, carrying the TUN fd to tun2socks.
                        socket.setFileDescriptorsForSend(arrayOf(fd))
                        socket.outputStream.write(42)
                    }
                    AltEntryLog.d(TAG, "✅ FD sent to tun2socks successfully")
                    // Cleared on success so that the check after the loop logs only when all five
                    // attempts failed.
                    failure = null
                    break
                } catch (e: Exception) {
                    failure = e
                    AltEntryLog.w(TAG, "Failed to send FD (attempt $attempt): ${e.message}")
                }
            }
            if (failure != null) {
                AltEntryLog.e(TAG, "❌ tun2socks never received the TUN fd after $attempt attempts", failure)
                VlessDebugLogger.logError("$TAG.sendFdToTun2socks", "tun2socks never received the TUN fd after $attempt attempts", failure)
            }
        }.start()
    }

    /**
     * Set the mimicry protocol to use for connections
     */
    fun setMimicryProtocol(protocol: VlessMimicryProtocol) {
        AltEntryLog.d(TAG, "🎭 Setting VLESS mimicry protocol to: ${protocol.displayName}")
        // fallbackProtocolSelected is not set here, so the next connect replaces this choice with
        // the profile named in the config.
        currentMimicryProtocol = protocol
    }

    /**
     * Reset to first fallback protocol
     */
    fun resetMimicryProtocol() {
        // Also clears the fallback flag, so the next connect reads the protocol from the config
        // again.
        currentMimicryProtocol = VlessMimicryProtocol.FALLBACK_ORDER.first()
        fallbackProtocolSelected = false
        AltEntryLog.d(TAG, "Reset to first VLESS mimicry protocol: ${currentMimicryProtocol.displayName}")
    }

    /**
     * Try next fallback protocol
     * Returns true if there's another protocol to try
     */
    fun tryNextMimicryProtocol(): Boolean {
        // A null nextFallback marks the end of the chain. Otherwise the flag is set so that the
        // next connect keeps this protocol instead of the config's profile.
        val next = currentMimicryProtocol.nextFallback
        return if (next != null) {
            currentMimicryProtocol = next
            fallbackProtocolSelected = true
            AltEntryLog.d(TAG, "🔄 Switching to next VLESS mimicry: ${next.displayName}")
            true
        } else {
            AltEntryLog.d(TAG, "❌ All VLESS mimicry protocols exhausted")
            false
        }
    }

    /**
     * Get all available mimicry protocols
     */
    fun getAllMimicryProtocols(): List<VlessMimicryProtocol> {
        // Delegates directly to VlessMimicryProtocol.all().
        return VlessMimicryProtocol.all()
    }

    /**
     * Get recommended protocol for region
     */
    fun getRecommendedProtocol(region: String): VlessMimicryProtocol {
        // The region string is passed unchanged to VlessMimicryProtocol.getRecommendedForRegion.
        return VlessMimicryProtocol.getRecommendedForRegion(region)
    }

    /**
     * Get current connection statistics from Xray
     */
    fun getStatistics(): Map<String, Long> {
        // Each positive reading for the "proxy" tag is added to the running totals. With no
        // AndroidPoint, or when a query throws, the current totals are returned unchanged.
        try {
            androidPoint?.let { ap ->
                // Query uplink and downlink traffic from "proxy" tag
                val uplink = ap.queryStatistics("proxy", "uplink")
                val downlink = ap.queryStatistics("proxy", "downlink")

                if (uplink > 0) bytesSent += uplink
                if (downlink > 0) bytesReceived += downlink
            }
        } catch (e: Exception) {
            AltEntryLog.w(TAG, "Error getting statistics: ${e.message}")
        }

        return mapOf(
            "bytesSent" to bytesSent,
            "bytesReceived" to bytesReceived
        )
    }
}
