/*
 * Carries a device-wide IP tunnel over an SSH exec channel. connect reads a loosely typed config
 * map and has createSshSession build a JSch session, which picks a socket factory per transport
 * and adds a fingerprint check when one is given. connect then opens the remote command's channel,
 * establishes the TUN interface and calls startPacketForwarding, which starts two daemon threads.
 * The threads, disconnect and isConnected share the isRunning flag, and clearing that flag is how
 * any of them stops the forwarding loops. disconnect null-checks every handle, so connect's
 * failure paths can call it on a partly built state.
 */
package com.gartenix.android.ssh

import android.content.Context
import android.net.VpnService
import android.os.ParcelFileDescriptor
import android.util.Base64
import android.util.Log
import app.vpn.VpnEstablisher
import com.jcraft.jsch.ChannelExec
import com.jcraft.jsch.HostKey
import com.jcraft.jsch.HostKeyRepository
import com.jcraft.jsch.JSch
import com.jcraft.jsch.Session
import com.jcraft.jsch.UserInfo
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.security.MessageDigest
import java.util.Properties
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.ErrorLogger

/**
 * SSH VPN Manager.
 *
 * Protocol:
 * 1. Connect SSH to serverEndpoint:port with password auth
 * 2. Open SSH channel, exec "ip-tunnel"
 * 3. Framing: [2-byte length big-endian][IP packet]
 *
 * Transports:
 * - ssh: plain SSH (default port 2222)
 * - ossh: obfuscated SSH (default port 2223)
 * - ossh_ws: OSSH over WebSocket (port 443)
 * - ossh_cdn: OSSH over CDN WebSocket (port 443)
 */
class SshManager(
    private val context: Context,
    private val vpnService: VpnService,
    private val establishGate: VpnEstablisher
) {
    /**
     * SSH_CONNECT_TIMEOUT is in milliseconds and bounds the session connect, the channel connect
     * and the protected socket factory.
     */
    companion object {
        private const val TAG = "SshManager"
        private const val IP_TUNNEL_COMMAND = "ip-tunnel"
        private const val DEFAULT_MTU = 1400
        private const val SSH_CONNECT_TIMEOUT = 30000
    }

    /**
     * Connection handles, each set by connect only once its stage succeeds and cleared by
     * disconnect.
     */
    private var sshSession: Session? = null
    private var sshChannel: ChannelExec? = null
    private var channelInput: InputStream? = null
    private var channelOutput: OutputStream? = null
    private var vpnInterface: ParcelFileDescriptor? = null

    /**
     * Set true only after the TUN exists. Both forwarding loops check it each iteration, and it is
     * cleared by disconnect or by whichever loop fails first.
     */
    private val isRunning = AtomicBoolean(false)
    /**
     * These count IP packet bytes only, without the 2-byte frame header, and disconnect never
     * resets them, so they keep growing across reconnects on the same instance.
     */
    val bytesSent = AtomicLong(0)
    val bytesReceived = AtomicLong(0)

    private var jsch = JSch()
    /**
     * Thread references are kept so that disconnect can interrupt them.
     */
    private var tunToSshThread: Thread? = null
    private var sshToTunThread: Thread? = null

    /**
     * Connect to the server via SSH to set up the VPN tunnel.
     */
    suspend fun connect(config: Map<String, Any?>): Boolean = withContext(Dispatchers.IO) {
        // Any exception from the session, channel or builder calls lands in the catch, which calls
        // disconnect to release whatever was already opened.
        try {
            // A missing or non-String endpoint returns false before anything is opened. The other
            // keys fall back to defaults, and a wrong type counts as missing because of the safe
            // casts. Numbers may be any Number, so a Double 1400.0 becomes 1400.
            val serverEndpoint = config["serverEndpoint"] as? String ?: return@withContext false
            val port = (config["port"] as? Number)?.toInt() ?: 2222
            val osshPort = (config["osshPort"] as? Number)?.toInt() ?: 2223
            val transport = config["transport"] as? String ?: "ssh"
            // Sent as the SSH password; an absent token becomes an empty password.
            val authToken = config["authToken"] as? String ?: ""
            val allocatedIP = config["allocatedIP"] as? String ?: "10.12.0.2"
            val mtu = (config["mtu"] as? Number)?.toInt() ?: DEFAULT_MTU
            val dns = (config["dns"] as? List<String>) ?: listOf("1.1.1.1", "8.8.8.8")

            // Choose port based on transport
            val connectPort = when (transport) {
                "ossh" -> osshPort
                else -> port
            }

            Log.d(TAG, "Connecting SSH: $serverEndpoint:$connectPort transport=$transport")

            // Create SSH session
            val session = createSshSession(serverEndpoint, connectPort, authToken, transport, config)
            // The session performs the host key check and password auth inside this call, and it
            // is stored in sshSession only after the call returns.
            session.connect(SSH_CONNECT_TIMEOUT)
            sshSession = session

            Log.d(TAG, "SSH session established")

            // Open channel and execute ip-tunnel command
            val channel = session.openChannel("exec") as ChannelExec
            channel.setCommand(IP_TUNNEL_COMMAND)
            channel.setErrStream(System.err)

            // Both streams are taken before channel.connect, so they exist before the remote
            // command starts sending.
            channelInput = channel.inputStream
            channelOutput = channel.outputStream

            channel.connect(SSH_CONNECT_TIMEOUT)
            sshChannel = channel

            Log.d(TAG, "SSH ip-tunnel channel opened")

            // Create Android VPN interface
            val cleanIP = allocatedIP.substringBefore("/")
            val builder = vpnService.Builder()
                .addAddress(cleanIP, 24)
                .addRoute("0.0.0.0", 0)
                .setMtu(mtu)
                .setBlocking(true)

            // A rejected DNS entry is logged and skipped, so one bad address does not abort the
            // connect.
            for (d in dns) {
                try {
                    builder.addDnsServer(d)
                } catch (e: Exception) {
                    Log.w(TAG, "Failed to add DNS server $d: ${e.message}")
                }
            }

            // The builder is established through establishGate. A null descriptor counts as
            // failure, and everything opened so far is torn down.
            vpnInterface = establishGate.establish { builder.establish() }
            if (vpnInterface == null) {
                Log.e(TAG, "Failed to establish VPN interface")
                disconnect()
                return@withContext false
            }

            Log.d(TAG, "VPN TUN interface created with IP $cleanIP")

            // Start packet forwarding
            isRunning.set(true)
            startPacketForwarding(mtu)

            Log.d(TAG, "SSH VPN connected successfully")
            true
        } catch (e: Exception) {
            Log.e(TAG, "SSH connection failed: ${e.message}", e)
            disconnect()
            false
        }
    }

    /**
     * Create an SSH session based on the transport configuration.
     */
    private fun createSshSession(
        serverEndpoint: String,
        port: Int,
        authToken: String,
        transport: String,
        config: Map<String, Any?>
    ): Session {
        // The user name is always "tunnel", and authentication uses only the token as password.
        val session = jsch.getSession("tunnel", serverEndpoint, port)
        session.setPassword(authToken)

        // Configure SSH options. Verify the host key against the expected SHA256
        // fingerprint provided by the server; without one, any key is accepted.
        val sshConfig = Properties()
        // An empty fingerprint string is treated the same as a missing one.
        val expectedFingerprint = config["hostKeyFingerprint"] as? String
        if (!expectedFingerprint.isNullOrEmpty()) {
            session.setHostKeyRepository(fingerprintHostKeyRepository(expectedFingerprint))
            // With StrictHostKeyChecking set to "yes", JSch consults the repository and aborts the
            // connect unless check returns OK.
            sshConfig["StrictHostKeyChecking"] = "yes"
        } else {
            Log.w(TAG, "⚠️ No host key fingerprint provided — host key NOT verified (insecure)")
            sshConfig["StrictHostKeyChecking"] = "no"
        }
        // Restrict to password auth only.
        sshConfig["PreferredAuthentications"] = "password"
        session.setConfig(sshConfig)

        // A keepalive is sent every 30000 ms. After 3 unanswered probes JSch drops the session,
        // which ends the channel streams and makes the forwarding loops fail.
        session.serverAliveInterval = 30000
        session.serverAliveCountMax = 3

        // Protect this SSH socket from VPN routing so its traffic bypasses the tunnel.
        session.setSocketFactory(ProtectedSshSocketFactory(vpnService, SSH_CONNECT_TIMEOUT))

        // Each setSocketFactory here replaces the protected factory set above, so vpnService is
        // passed to the replacement factories. Unknown transports, "ossh" with an empty keyword,
        // and "ossh_cdn" without cdnHost all keep the protected plain socket.
        when (transport) {
            "ossh" -> {
                Log.d(TAG, "Using OSSH transport (obfuscated SSH)")
                val obfuscationKeyword = (config["osshKeyword"] as? String) ?: ""
                if (obfuscationKeyword.isNotEmpty()) {
                    session.setSocketFactory(OsshSocketFactory(obfuscationKeyword, vpnService))
                }
            }
            "ossh_ws" -> {
                Log.d(TAG, "Using OSSH over WebSocket transport")
                val obfuscationKeyword = (config["osshKeyword"] as? String) ?: ""
                // The path is a non-empty cdnPath, else wsPath as given (even if empty), else the
                // fixed default. For example, an empty cdnPath with no wsPath gives
                // "/api/v2/terminal".
                val cdnPath = (config["cdnPath"] as? String)?.ifEmpty { null }
                    ?: (config["wsPath"] as? String)
                    ?: "/api/v2/terminal"
                val cdnHostRaw = (config["cdnHost"] as? String) ?: ""
                val hasCdnHost = cdnHostRaw.isNotEmpty()
                // With a CDN host, connect to it and pass the real server as the actual host.
                val wsConnectHost = if (hasCdnHost) cdnHostRaw else serverEndpoint
                // With no CDN host this is null, and the WebSocket goes straight to
                // serverEndpoint.
                val wsActualHost = if (hasCdnHost) serverEndpoint else null
                Log.d(TAG, "WS host=$wsConnectHost (actual=$wsActualHost) path=$cdnPath")
                session.setSocketFactory(
                    WebSocketSshSocketFactory(
                        host = wsConnectHost,
                        wsPort = 443,
                        path = cdnPath,
                        vpnService = vpnService,
                        osshKeyword = obfuscationKeyword,
                        actualServerIp = wsActualHost
                    )
                )
            }
            "ossh_cdn" -> {
                Log.d(TAG, "Using OSSH over CDN WebSocket transport")
                val obfuscationKeyword = (config["osshKeyword"] as? String) ?: ""
                // Without cdnHost this branch keeps the protected socket to serverEndpoint on
                // port, not osshPort, since connect picks osshPort only for "ossh".
                val cdnEndpoint = (config["cdnHost"] as? String) ?: ""
                val cdnPath = (config["cdnPath"] as? String)?.ifEmpty { null } ?: "/api/v2/terminal"
                if (cdnEndpoint.isNotEmpty()) {
                    session.setSocketFactory(
                        WebSocketSshSocketFactory(
                            host = cdnEndpoint,
                            wsPort = 443,
                            path = cdnPath,
                            vpnService = vpnService,
                            osshKeyword = obfuscationKeyword
                        )
                    )
                }
            }
            else -> {
                Log.d(TAG, "Using plain SSH transport (protected socket)")
            }
        }

        return session
    }

    /**
     * HostKeyRepository that compares the server's SHA256 fingerprint
     * against a server-provided expected value. Returns CHANGED
     * if there is no match, forcing the SSH session to abort.
     *
     * Fingerprint format expected: "SHA256:<base64>" (no padding), computed as
     * Base64.NO_PADDING of the raw SHA-256 digest of the public key blob.
     */
    private fun fingerprintHostKeyRepository(expectedFingerprint: String): HostKeyRepository {
        return object : HostKeyRepository {
            /**
             * The host argument is ignored, so one fingerprint applies to any host name. A 32-byte
             * digest encodes to 43 unpadded characters, and the comparison is exact and
             * case-sensitive, so an expected value with a trailing "=" never matches.
             */
            override fun check(host: String?, key: ByteArray?): Int {
                if (key == null) return HostKeyRepository.CHANGED
                val md = MessageDigest.getInstance("SHA-256")
                val digest = md.digest(key)
                val b64 = Base64.encodeToString(digest, Base64.NO_PADDING or Base64.NO_WRAP)
                val actual = "SHA256:$b64"
                return if (actual == expectedFingerprint) {
                    HostKeyRepository.OK
                } else {
                    Log.e(TAG, "❌ Host key mismatch! expected=$expectedFingerprint got=$actual")
                    HostKeyRepository.CHANGED
                }
            }
            /**
             * add and remove do nothing and the getters return empty arrays, so no key is ever
             * stored and each connect is judged by check alone.
             */
            override fun add(hostkey: HostKey?, ui: UserInfo?) {}
            override fun remove(host: String?, type: String?) {}
            override fun remove(host: String?, type: String?, key: ByteArray?) {}
            override fun getKnownHostsRepositoryID(): String = "sampleapp-fingerprint"
            override fun getHostKey(): Array<HostKey> = emptyArray()
            override fun getHostKey(host: String?, type: String?): Array<HostKey> = emptyArray()
        }
    }
    /**
     * The descriptor and streams are copied into locals, so the threads keep their own references
     * after disconnect nulls the fields. If any of them is null, no thread is started, and connect
     * still returns true.
     */
    private fun startPacketForwarding(mtu: Int) {
        val fd = vpnInterface?.fileDescriptor ?: return
        val tunInput = FileInputStream(fd)
        val tunOutput = FileOutputStream(fd)
        val sshIn = channelInput ?: return
        val sshOutLocal = channelOutput ?: return

        // TUN → SSH (outgoing: apps → internet)
        tunToSshThread = Thread({
            // The buffer is sized to the MTU, and each read of the TUN descriptor returns one
            // packet.
            val buffer = ByteArray(mtu)
            try {
                while (isRunning.get()) {
                    val length = tunInput.read(buffer)
                    if (length > 0) {
                        // Frame: [2-byte length big-endian][packet data]
                        val framed = ByteArray(2 + length)
                        // Big-endian length: 1400 is 0x0578, so the header bytes are 0x05 then
                        // 0x78.
                        framed[0] = ((length shr 8) and 0xFF).toByte()
                        framed[1] = (length and 0xFF).toByte()
                        System.arraycopy(buffer, 0, framed, 2, length)
                        // Serialize writes to the channel output stream.
                        synchronized(sshOutLocal) {
                            sshOutLocal.write(framed)
                            // A flush after every frame sends each packet at once instead of
                            // letting small packets wait in a buffer.
                            sshOutLocal.flush()
                        }
                        bytesSent.addAndGet(length.toLong())
                    }
                }
            } catch (e: Exception) {
                // Errors while the flag is still true are logged and clear it, which stops the
                // other loop at its next check. Errors after disconnect has cleared the flag come
                // from closed streams and are dropped silently.
                if (isRunning.get()) {
                    ErrorLogger.logForwardError("TUN→SSH error: ", e.message, TAG)
                    isRunning.set(false)
                }
            }
        }, "ssh-tun-to-ssh").apply {
            // Daemon threads do not keep the process alive on their own.
            isDaemon = true
            start()
        }

        // SSH → TUN (incoming: internet → apps)
        sshToTunThread = Thread({
            try {
                val header = ByteArray(2)
                while (isRunning.get()) {
                    // Read 2-byte length header (exact)
                    readFully(sshIn, header, 0, 2)
                    // Rebuilds the length from the header, so bytes 0x05 and 0x78 give 1400.
                    val length = ((header[0].toInt() and 0xFF) shl 8) or (header[1].toInt() and 0xFF)

                    // A zero-length frame has no body, so the loop goes straight to the next
                    // header.
                    if (length <= 0 || length > 65535) {
                        Log.w(TAG, "Invalid packet length: $length")
                        continue
                    }

                    // Read exact packet data
                    val packet = ByteArray(length)
                    // The body is read exactly, so a packet split across channel reads is put back
                    // together before the single TUN write.
                    readFully(sshIn, packet, 0, length)

                    // Write to TUN
                    tunOutput.write(packet)
                    tunOutput.flush()
                    bytesReceived.addAndGet(length.toLong())
                }
            } catch (e: Exception) {
                if (isRunning.get()) {
                    ErrorLogger.logForwardError("SSH→TUN error: ", e.message, TAG)
                    isRunning.set(false)
                }
            }
        }, "ssh-ssh-to-tun").apply {
            isDaemon = true
            start()
        }

        Log.d(TAG, "Packet forwarding started (TUN ↔ SSH)")
    }

    /**
     * Read exactly len bytes from stream.
     */
    private fun readFully(stream: InputStream, buf: ByteArray, off: Int, len: Int) {
        // Loops until len bytes have arrived. End of stream (-1) throws IOException, which ends
        // the calling forwarding loop.
        var totalRead = 0
        while (totalRead < len) {
            val n = stream.read(buf, off + totalRead, len - totalRead)
            if (n < 0) throw IOException("Stream closed")
            totalRead += n
        }
    }

    /**
     * Tears down threads, channel, session and then TUN, each close in its own try so one failure
     * does not skip the rest. Because every handle is null-checked, it can run repeatedly and
     * after a partial connect. The loops end at their next flag check or when their blocking
     * stream fails after being closed here.
     */
    fun disconnect() {
        Log.d(TAG, "Disconnecting SSH VPN")
        isRunning.set(false)

        tunToSshThread?.interrupt()
        tunToSshThread = null
        sshToTunThread?.interrupt()
        sshToTunThread = null

        try { sshChannel?.disconnect() } catch (e: Exception) {
            ErrorLogger.logCloseError("Error closing SSH channel: ", e.message, TAG)
        }
        sshChannel = null
        channelInput = null
        channelOutput = null

        try { sshSession?.disconnect() } catch (e: Exception) {
            ErrorLogger.logCloseError("Error closing SSH session: ", e.message, TAG)
        }
        sshSession = null

        try { vpnInterface?.close() } catch (e: Exception) {
            ErrorLogger.logCloseError("Error closing VPN interface: ", e.message, TAG)
        }
        vpnInterface = null

        Log.d(TAG, "SSH VPN disconnected")
    }

    /**
     * Reads the two counters one after the other, so the pair is not one atomic snapshot.
     */
    fun getStatistics(): Map<String, Long> {
        return mapOf(
            "bytesSent" to bytesSent.get(),
            "bytesReceived" to bytesReceived.get()
        )
    }

    /**
     * Both conditions are needed. After a forwarding error the flag is false even while JSch still
     * reports the session as connected, so this returns false before disconnect is called.
     */
    fun isConnected(): Boolean {
        return isRunning.get() && sshSession?.isConnected == true
    }
}
