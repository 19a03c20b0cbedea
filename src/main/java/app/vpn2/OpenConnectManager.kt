/*
 * Brings up an Android VPN interface and a TLS control connection to the server, then watches that
 * connection for failure. applyConfig reads the config map and builds the interface through
 * establishVpn, with routes, DNS, excluded ranges and per-app rules. It then opens the TLS socket
 * and performs an HTTP POST handshake in connectTunnel, and only after that sets connected and
 * tunnelUp and starts the watchdog. The connected, tunnelUp and failureSignaled flags are shared
 * by applyConfig, signalTunnelFailure and disconnect, so a death reported after disconnect() is
 * ignored. disconnect() closes everything and resets the counters and config, so applyConfig must
 * run again before reuse.
 */
package app.vpn2

import android.content.Context
import android.net.IpPrefix
import android.net.VpnService
import android.os.Build
import android.os.ParcelFileDescriptor
import android.util.Log
import app.fragment.FragmentConfig
import app.fragment.FragmentingSocket
import app.util2.FragmentConfigParser
import app.vpn.Establisher
import app.vpn.PinningTrustManager
import app.vpn.SplitTunnelingHandler
import app.vpn.TunnelFailureHandler
import app.vpn.VpnEstablisher
import java.io.OutputStreamWriter
import java.net.InetAddress
import java.net.Socket
import java.security.SecureRandom
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.TrustManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * OpenConnect Manager
 *
 * Sets up the VPN interface and an HTTP-over-TLS tunnel to the OpenConnect server.
 */
class OpenConnectManager(
    context: Context,
    private val vpnService: VpnService,
    private val establishGate: VpnEstablisher,
    private val listener: TunnelFailureHandler
) {

    /**
     * Source of the split-tunneling preferences that applySplitTunneling reads each time an
     * interface is built.
     */
    private val settings = SplitTunnelingHandler(context)
    /**
     * SupervisorJob keeps one failed child coroutine, such as the watchdog or a listener call,
     * from cancelling the others in this scope.
     */
    internal val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Assigned in connectTunnel as soon as the TLS socket exists, before the HTTP handshake;
     * closed and cleared by disconnect().
     */
    internal var tunnelSocket: SSLSocket? = null
    /**
     * The TUN descriptor from establishVpn; null until an interface has been established and again
     * after disconnect().
     */
    internal var vpnInterface: ParcelFileDescriptor? = null
    internal var tcpJob: Job? = null
    /**
     * Holds the watchdog job started by applyConfig; disconnect() cancels it before closing the
     * sockets.
     */
    internal var wsJob: Job? = null

    /**
     * True only between a fully successful applyConfig and disconnect() or a later failed
     * applyConfig; signalTunnelFailure does nothing while it is false.
     */
    internal val connected = AtomicBoolean(false)

    /** Set once the tunnel handshake has succeeded. */
    internal val tunnelUp = AtomicBoolean(false)

    /** Ensures a mid-session death signals the failure callback exactly once. */
    private val failureSignaled = AtomicBoolean(false)
    /**
     * Both counters are reset to zero by disconnect(); bytesReceived is also handed to the
     * watchdog.
     */
    internal val bytesSent = AtomicLong(0)
    internal val bytesReceived = AtomicLong(0)
    /**
     * Stored at the start of applyConfig, before any parsing, so connectTunnel and
     * excludeIranRoutes can read certSpkiSha256 and iranExcludeCidrs from it; null after
     * disconnect().
     */
    internal var config: java.util.HashMap<String, Any?>? = null

    /** Connects with [ConnectAction]: true once the tunnel, the interface and the forwarding are up. */
    suspend fun connect(config: java.util.HashMap<String, Any?>): Boolean = ConnectAction(this, config)()

    /**
     * Reports the outcome only through connected: any missing key or wrong type makes one of the
     * casts below throw, which lands in the catch and leaves connected false.
     */
    suspend fun applyConfig(config: java.util.HashMap<String, Any?>) = withContext(Dispatchers.IO) {
        this@OpenConnectManager.config = config

        try {
            Log.d("OpenConnectManager", "🔵 Applying OpenConnect configuration...")

            // host is only logged; the socket connects to endpoint.server and endpoint.port.
            val host = config["host"] as String
            val endpoint = config["endpoint"] as Map<String, Any>
            val server = endpoint["server"] as String
            val port = (endpoint["port"] as Number).toInt()

            // Trimmed and sent as the Bearer token; a missing value gives an empty token.
            val randomTagOC = (config["randomTagOC"] as? String)?.trim() ?: ""
            // fips and ipv6 default to false when absent or not Boolean; ipv6 also gates the IPv6
            // address and the IPv6 default route in establishVpn.
            val fips = config["fips"] as? Boolean ?: false
            val ipv6 = config["ipv6"] as? Boolean ?: false

            val username = config["username"] as String
            
            // Network config
            val network = config["network"] as Map<String, Any>
            val ipv4 = network["ipv4"] as? String
            val ipv6Addr = network["ipv6"] as? String
            val mtu = (network["mtu"] as Number).toInt()

            // DNS servers
            @Suppress("UNCHECKED_CAST")
            val dns = (network["dns"] as List<String>)

            // HTTP mimicry profile
            val mimicry = config["mimicry"] as Map<String, Any>
            val mimicryType = mimicry["type"] as String

            // Decides whether connectTunnel wraps the raw socket in FragmentingSocket.
            val fragConfig = FragmentConfigParser.parseConfig(config)
            
            Log.d("OpenConnectManager", "   Host: $host")
            Log.d("OpenConnectManager", "   Server: $server:$port")
            Log.d("OpenConnectManager", "   Username: $username")
            Log.d("OpenConnectManager", "   IPv4: $ipv4")
            Log.d("OpenConnectManager", "   MTU: $mtu")
            Log.d("OpenConnectManager", "   Mimicry: $mimicryType")
            
            // Create VPN interface
            val established = withContext(Dispatchers.Main) {
                // Builder calls run on the main dispatcher; this suspends until the result is
                // known, before any tunnel socket is opened.
                establishVpn(ipv4, ipv6Addr, mtu, dns, ipv6)
            }
            // Interface first, tunnel second: connectTunnel relies on vpnService.protect() to keep
            // its own socket off the interface created here.
            if (!established) {
                Log.e("OpenConnectManager", "❌ Failed to establish VPN interface")
                connected.set(false)
                return@withContext
            }
            
            // Connect to host with HTTP headers
            val tunnelConnected = connectTunnel(
                server,
                port,
                randomTagOC,
                mimicryType,
                username,
                fips,
                ipv6,
                fragConfig
            )
            if (!tunnelConnected) {
                Log.e("OpenConnectManager", "❌ Failed to connect tunnel")
                connected.set(false)
                return@withContext
            }

            // Flags are set only after both steps succeed; failureSignaled is re-armed so this
            // session can report one death.
            connected.set(true)
            tunnelUp.set(true)
            failureSignaled.set(false)

            // Fail if the tunnel socket is already gone.
            tunnelSocket?.outputStream ?: throw Exception("Tunnel established but socket closed")

            // Watchdog that signals a failure when the tunnel dies.
            wsJob = TunnelWatchdog.start(scope, bytesReceived, ::signalTunnelFailure)

            Log.d("OpenConnectManager", "✅ OpenConnect connected via $mimicryType")

        } catch (e: Exception) {
            Log.e("OpenConnectManager", "❌ Error applying OpenConnect config: ${e.message}", e)
            connected.set(false)
        }
    }

    /**
     * Signals the failure callback once when a connected tunnel dies.
     */
    internal fun signalTunnelFailure() {
        // Two guards apply: no signal is sent unless a session is connected, and compareAndSet
        // lets exactly one caller through until applyConfig resets the flag. disconnect() trips
        // both guards first, so teardown never reports a death.
        if (!connected.get() || !failureSignaled.compareAndSet(false, true)) return
        Log.e("OpenConnectManager", "OpenConnect tunnel died mid-session — signaling failure")
        // The listener runs in its own coroutine so the caller, such as the watchdog, is not
        // blocked by it.
        scope.launch { listener.invoke() }
    }

    internal fun establishVpn(
        ipv4: String?,
        ipv6: String?,
        mtu: Int,
        dns: List<String>,
        ipv6Enabled: Boolean = false
    ): Boolean {
        return try {
            val builder = vpnService.Builder()
            builder.setSession("GarteNix OpenConnect")

            // Add IPv4 address
            if (!ipv4.isNullOrEmpty()) {
                val (parsedIpv4, prefixLen) = parseCidr(ipv4)
                builder.addAddress(parsedIpv4, prefixLen)
                Log.d("OpenConnectManager", "   IPv4: $parsedIpv4/$prefixLen")
            } else {
                // Default VPN IP
                builder.addAddress("10.10.0.2", 32)
                Log.d("OpenConnectManager", "   IPv4: 10.10.0.2/32 (default)")
            }

            // Add IPv6 address (only if IPv6 is enabled)
            if (ipv6Enabled && !ipv6.isNullOrEmpty()) {
                val (parsedIpv6, prefixLen) = parseCidr(ipv6)
                builder.addAddress(parsedIpv6, prefixLen)
                Log.d("OpenConnectManager", "   IPv6: $parsedIpv6/$prefixLen")
            }
            
            // Set MTU
            builder.setMtu(mtu)
            Log.d("OpenConnectManager", "   MTU: $mtu")
            
            // Add DNS
            dns.forEach { dnsServer ->
                try {
                    // A DNS entry the builder rejects is logged and skipped, so one bad server
                    // does not fail the whole interface.
                    builder.addDnsServer(dnsServer)
                    Log.d("OpenConnectManager", "   DNS: $dnsServer")
                } catch (e: Exception) {
                    Log.w("OpenConnectManager", "   Failed to add DNS: $dnsServer")
                }
            }
            
            // Route all IPv4 traffic through VPN
            builder.addRoute("0.0.0.0", 0)
            
            // Route all IPv6 traffic through VPN (only if IPv6 is enabled)
            if (ipv6Enabled) {
                builder.addRoute("::", 0)
            }

            // Exclude Iran routes (API 33+ only); must run before establish().
            excludeIranRoutes(builder)

            // Apply split tunneling if configured
            applySplitTunneling(builder)

            // The cast throws if establishGate is not an Establisher, and the catch below turns
            // that into false; the builder's own establish() is passed in as a lambda.
            vpnInterface = (establishGate as Establisher).establish { builder.establish() }
            
            // Builder.establish() returns null when the interface cannot be created, for example
            // when the app is not prepared as the active VPN service.
            if (vpnInterface == null) {
                Log.e("OpenConnectManager", "❌ VPN interface is null after establish()")
                false
            } else {
                Log.d("OpenConnectManager", "✅ VPN interface established (fd: ${vpnInterface?.fd})")
                true
            }
        } catch (e: Exception) {
            Log.e("OpenConnectManager", "❌ Error creating VPN interface: ${e.message}", e)
            false
        }
    }

    /**
     * Opens the control connection in four steps: a protected plain socket with a 30 s connect
     * timeout, optional FragmentingSocket wrapping, TLS on top (pinned or system-trusted), then an
     * HTTP POST whose response headers are read up to the blank line. Returns true only for a
     * status line containing 200. Thrown errors close both the TLS socket and the raw socket. On
     * success tunnelSocket holds the open TLS socket with a 10-minute read timeout.
     */
    internal fun connectTunnel(
        host: String,
        port: Int,
        connectToken: String,
        protocol: String,
        username: String,
        fipsEnabled: Boolean,
        ipv6Enabled: Boolean,
        fragConfig: FragmentConfig
    ): Boolean {
        var openedSocket: Socket? = null
        return try {
            Log.d("OpenConnectManager", "🔵 Connecting to $host:$port via TLS")

            // Pin the control-connection TLS to the server's SPKI SHA-256 from
            // the top-level certSpkiSha256 entry; empty means unpinned.
            val rawCert = config?.get("certSpkiSha256") as? String
            // A blank or whitespace-only certSpkiSha256 counts as absent.
            val expectedSpki = rawCert?.trim().orEmpty()
            if (expectedSpki.isEmpty()) {
                Log.w("CertPinner", "⚠️ No server cert fingerprint provided — control TLS NOT pinned (system trust store)")
            } else {
                Log.d("CertPinner", "🔐 Control TLS pinned to SPKI sha256/$expectedSpki")
            }

            // Passing null trust managers makes SSLContext.init use the platform's default trust
            // store.
            val trustManagers = if (expectedSpki.isEmpty()) {
                null
            } else {
                arrayOf<TrustManager>(
                    PinningTrustManager(expectedSpki, 0)
                )
            }

            // Create SSL context for TLS
            val sslContext = SSLContext.getInstance("TLS")
            sslContext.init(null, trustManagers, SecureRandom())

            // Create base socket and protect it from VPN routing
            val baseSocket = Socket().apply {
                reuseAddress = true
                tcpNoDelay = true
                keepAlive = true
            }
            // Remembered so the catch can close the raw socket even if TLS wrapping never
            // happened.
            openedSocket = baseSocket

            // protect() must succeed before connect(); otherwise this socket's traffic would be
            // routed back into the interface that establishVpn just created.
            if (!vpnService.protect(baseSocket)) {
                Log.e("OpenConnectManager", "❌ Failed to protect tunnel socket")
                baseSocket.close()
                return false
            }

            // Connect the base socket
            baseSocket.connect(java.net.InetSocketAddress(host, port), 30000)

            // Wrap with TLS fragmentation if configured
            val underlyingSocket = if (fragConfig.enabled) {
                Log.d("OpenConnectManager", "🔀 TLS fragmentation enabled: mode=${fragConfig.mode}")
                FragmentingSocket(baseSocket, fragConfig)
            } else {
                baseSocket
            }

            // Create TLS socket on top
            val socket = sslContext.socketFactory.createSocket(
                underlyingSocket, host, port, true
            ) as SSLSocket

            // Hostname verification is switched on only on the unpinned path; with a pin,
            // acceptance depends on PinningTrustManager.
            if (expectedSpki.isEmpty()) {
                socket.sslParameters = socket.sslParameters.apply {
                    endpointIdentificationAlgorithm = "HTTPS"
                }
            }

            // The 30 s read timeout bounds the handshake below: a silent server causes a
            // SocketTimeoutException, which the catch turns into false.
            socket.soTimeout = 30000
            socket.keepAlive = true

            // Published before the handshake; the exception path below closes and clears it.
            tunnelSocket = socket

            // Build HTTP POST request with obfuscation headers for OpenConnect
            val httpObfuscation = buildTunnelRequest(
                host = host,
                connectToken = connectToken,
                protocol = protocol,
                username = username,
                fipsEnabled = fipsEnabled,
                ipv6Enabled = ipv6Enabled
            )

            Log.d("OpenConnectManager", "🔵 Sending tunnel request with $protocol mimicry")
            
            // The writer is flushed but not closed, because closing it would also close the
            // socket's output stream.
            val writer = OutputStreamWriter(socket.getOutputStream())
            writer.write(httpObfuscation)
            writer.flush()

            // Wait for HTTP 200 response
            val inputStream = socket.getInputStream()
            // The response is read one byte at a time, so no bytes past the header block are taken
            // from the stream.
            val responseBuilder = StringBuilder()
            // Sliding window over the last four bytes; the loop ends once it holds CR LF CR LF,
            // for example right after 'HTTP/1.1 200 OK' followed by a blank line.
            val lastFourBytes = ByteArray(4)
            
            while (true) {
                val byte = inputStream.read()
                // EOF before the blank line means the server hung up mid-handshake.
                if (byte == -1) {
                    Log.e("OpenConnectManager", "❌ Connection closed during HTTP handshake")
                    socket.close()
                    return false
                }
                // Each byte becomes one char, so multi-byte UTF-8 header text is not decoded as
                // such.
                responseBuilder.append(byte.toChar())
                
                lastFourBytes[0] = lastFourBytes[1]
                lastFourBytes[1] = lastFourBytes[2]
                lastFourBytes[2] = lastFourBytes[3]
                lastFourBytes[3] = byte.toByte()
                
                if (lastFourBytes[0] == '\r'.code.toByte() && 
                    lastFourBytes[1] == '\n'.code.toByte() && 
                    lastFourBytes[2] == '\r'.code.toByte() && 
                    lastFourBytes[3] == '\n'.code.toByte()) {
                    break
                }
            }

            val response = responseBuilder.toString()
            // Only the first line, split on CRLF, is examined.
            val statusLine = response.split("\r\n").firstOrNull() ?: ""
            
            Log.d("OpenConnectManager", "   Response: $statusLine")

            // Any status line containing 200 is accepted, for example 'HTTP/1.1 200 OK'; 'HTTP/1.1
            // 403 Forbidden' is rejected and the socket is closed.
            if (!statusLine.contains("200")) {
                Log.e("OpenConnectManager", "❌ Server rejected tunnel: $statusLine")
                socket.close()
                return false
            }

            // After the handshake the read timeout is raised to 600000 ms (10 minutes), so quiet
            // periods do not break reads.
            socket.soTimeout = 600000
            Log.d("OpenConnectManager", "✅ HTTP tunnel handshake complete")
            true
        } catch (e: Exception) {
            // Closes the TLS socket and, separately, the raw socket, so a failure before or after
            // TLS wrapping leaves no connection open.
            Log.e("OpenConnectManager", "❌ Error establishing tunnel: ${e.message}", e)
            tunnelSocket?.close()
            tunnelSocket = null
            try {
                openedSocket?.close()
            } catch (_: Exception) {
            }
            false
        }
    }

    /**
     * Builds the POST request with LF line endings, then converts every LF to CRLF at the end.
     * protocol is lowercased before matching, so 'Teams' and 'teams' pick the same header set; any
     * unrecognised value gets the generic desktop browser User-Agent.
     */
    private fun buildTunnelRequest(
        host: String,
        connectToken: String,
        protocol: String,
        username: String,
        fipsEnabled: Boolean,
        ipv6Enabled: Boolean
    ): String {
        val request = buildString {
            append("POST /orbconnect/tunnel HTTP/1.1\n")
            append("Host: $host\n")
            append("Authorization: Bearer $connectToken\n")
            append("X-VPN-Type: openconnect\n")
            append("X-Protocol: $protocol\n")
            append("X-OpenConnect-Username: $username\n")
            append("X-FIPS-Enabled: $fipsEnabled\n")
            append("X-IPv6-Enabled: $ipv6Enabled\n")
            
            // Browser-like headers based on mimicry profile
            when (protocol.lowercase()) {
                "google" -> {
                    append("User-Agent: Mozilla/5.0 Chrome/120.0.0.0\n")
                    append("X-Goog-Api-Client: gl-java/1.0\n")
                    append("X-Goog-AuthUser: 0\n")
                }
                "yandex" -> {
                    append("User-Agent: Mozilla/5.0 YaBrowser/23.11.0\n")
                }
                "vk" -> {
                    append("User-Agent: VKAndroidApp/7.26\n")
                }
                "wechat" -> {
                    append("User-Agent: MicroMessenger/8.0.37\n")
                }
                "shaparak" -> {
                    append("User-Agent: ShaparakClient/2.0\n")
                    append("SOAPAction: \"http://shaparak.ir/VerifyTransaction\"\n")
                }
                "doh" -> {
                    append("User-Agent: Mozilla/5.0\n")
                    append("Accept: application/dns-message\n")
                }
                "zoom" -> {
                    append("User-Agent: Mozilla/5.0 Zoom/5.16.0\n")
                }
                "teams" -> {
                    append("User-Agent: Mozilla/5.0 Teams/1.5.00.32283\n")
                    append("X-Ms-Client-Version: 1.0.0.2024010901\n")
                    append("X-Ms-Client-Type: desktop\n")
                }
                "facetime" -> {
                    append("User-Agent: FaceTime/1.0 CFNetwork/1404.0.5\n")
                    append("X-Apple-Client-Application: FaceTime\n")
                }
                else -> {
                    append("User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36\n")
                }
            }
            
            append("Content-Type: application/octet-stream\n")
            append("Accept: */*\n")
            // After the replace, these two LFs become CR LF CR LF, the blank line the handshake
            // loop in connectTunnel waits for in the reply.
            append("Connection: keep-alive\n\n")
        }
        // HTTP/1.1 lines are CRLF-terminated on the wire.
        return request.replace("\n", "\r\n")
    }

    private fun parseCidr(cidr: String): Pair<String, Int> {
        return if (cidr.contains("/")) {
            val parts = cidr.split("/")
            Pair(parts[0], parts[1].toIntOrNull() ?: 32)
        } else {
            Pair(cidr, if (cidr.contains(":")) 128 else 32)
        }
    }

    /**
     * Iran split-tunnel: excludes the profile's `iranExcludeCidrs` from the TUN.
     *
     * `VpnService.Builder.excludeRoute(IpPrefix)` needs API 33+; below that the
     * list is skipped and the full tunnel is kept.
     */
    private fun excludeIranRoutes(builder: VpnService.Builder) {
        // Non-string and blank entries are dropped; a missing or non-list value yields an empty
        // list and an early return.
        val iranCidrs = (config?.get("iranExcludeCidrs") as? List<*>)
            ?.filterIsInstance<String>()
            ?.filter { it.isNotBlank() }
            ?: emptyList()
        if (iranCidrs.isEmpty()) return

        if (Build.VERSION.SDK_INT < 33) {
            Log.w(
                "OpenConnectManager",
                "🇮🇷 Iran split signaled (${iranCidrs.size} CIDRs) but excludeRoute needs API 33+ " +
                    "(this device: ${Build.VERSION.SDK_INT}) — keeping full tunnel (safe fallback)"
            )
            return
        }

        var excluded = 0
        for (entry in iranCidrs) {
            try {
                val slash = entry.indexOf('/')
                if (slash <= 0) {
                    Log.w("OpenConnectManager", "   Iran exclude: skipping malformed CIDR '$entry'")
                    continue
                }
                // A bad address or a non-numeric length throws here, and only that entry is
                // skipped; for example, three entries with one malformed one log 'excluded 2/3'.
                val addr = InetAddress.getByName(entry.substring(0, slash))
                val prefixLen = entry.substring(slash + 1).toInt()
                builder.excludeRoute(IpPrefix(addr, prefixLen))
                excluded++
            } catch (e: Exception) {
                Log.w("OpenConnectManager", "   Iran exclude: skipping '$entry' (${e.message})")
            }
        }
        Log.d("OpenConnectManager", "🇮🇷 Iran split: excluded $excluded/${iranCidrs.size} CIDR(s) from tunnel")
    }

    private fun applySplitTunneling(builder: VpnService.Builder) {
        // Split tunneling is off unless the stored 'enabled' flag is true.
        if (!settings.prefs.getBoolean("enabled", false)) {
            Log.d("OpenConnectManager", "   Split tunneling: disabled")
            return
        }

        // Only 'excludeApps' and 'includeApps' apply rules; any other stored mode leaves every app
        // in the tunnel.
        val mode = settings.prefs.getString("mode", "excludeApps") ?: "excludeApps"
        Log.d("OpenConnectManager", "   Split tunneling: enabled (mode: $mode)")

        if (mode == "excludeApps") {
            val excludedApps = settings.getExcludedApps()
            Log.d("OpenConnectManager", "   Excluding ${excludedApps.size} apps from VPN")
            
            for (packageName in excludedApps) {
                try {
                    // A package the builder rejects, such as one that is not installed, is logged
                    // and skipped.
                    builder.addDisallowedApplication(packageName)
                    Log.d("OpenConnectManager", "     - $packageName (excluded)")
                } catch (e: Exception) {
                    Log.w("OpenConnectManager", "     - $packageName (failed to exclude: ${e.message})")
                }
            }
        } else if (mode == "includeApps") {
            // Only the listed apps use the VPN; if no package is added, the builder sets no
            // per-app restriction and all apps are routed.
            val includedApps = settings.getIncludedApps()
            Log.d("OpenConnectManager", "   Including only ${includedApps.size} apps in VPN")
            
            for (packageName in includedApps) {
                try {
                    builder.addAllowedApplication(packageName)
                    Log.d("OpenConnectManager", "     + $packageName (included)")
                } catch (e: Exception) {
                    Log.w("OpenConnectManager", "     + $packageName (failed to include: ${e.message})")
                }
            }
        }
    }

    /**
     * The two counters are read one after the other, so the pair is not a single atomic snapshot.
     */
    fun getTrafficStats(): Map<String, Long> {
        return mapOf(
            "bytesSent" to bytesSent.get(),
            "bytesReceived" to bytesReceived.get()
        )
    }

    /**
     * The flags are changed first so that the watchdog, or I/O errors caused by the closes below,
     * find connected false and failureSignaled already set, and never call the listener.
     */
    fun disconnect() {
        Log.d("OpenConnectManager", "🔵 Disconnecting OpenConnect...")
        
        connected.set(false)
        tunnelUp.set(false)     // a deliberate disconnect must not look like a mid-session death
        failureSignaled.set(true)   // suppress the death signal — this is a normal teardown

        wsJob?.cancel()
        wsJob = null
        tcpJob?.cancel()
        tcpJob = null

        try {
            // Each close is wrapped on its own, so an error on the socket still lets the interface
            // be closed.
            tunnelSocket?.close()
        } catch (e: Exception) {
            Log.e("OpenConnectManager", "Error closing tunnel socket: ${e.message}")
        }
        tunnelSocket = null

        try {
            vpnInterface?.close()
        } catch (e: Exception) {
            Log.e("OpenConnectManager", "Error closing VPN interface: ${e.message}")
        }
        vpnInterface = null

        // Counters and config are reset, so getTrafficStats reads zero and the next applyConfig
        // starts with fresh state.
        bytesSent.set(0)
        bytesReceived.set(0)
        config = null

        Log.d("OpenConnectManager", "✅ OpenConnect disconnected")
    }
}
