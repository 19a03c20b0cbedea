/*
 * Opens a VPN-protected TCP connection, performs the OSSH handshake on it and hands JSch an
 * OsshSocket whose streams carry the SSH session through ChaCha20. createSocket makes a 16-byte
 * seed and derives separate key and nonce pairs for each direction. It then creates the write and
 * read engines and sends the seed followed by the encrypted magic-value and padding block, and
 * only after that does it wrap the socket. Because the handshake used the write engine, SSH bytes
 * continue from that keystream position.
 */
package com.gartenix.android.ssh

import sockets.SocketProtector
import android.net.VpnService
import android.util.Log
import com.jcraft.jsch.SocketFactory
import java.io.InputStream
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.Socket
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.SecureRandom

/**
 * Custom JSch SocketFactory that wraps raw TCP connections with the OSSH
 * ChaCha20 obfuscation layer before JSch performs the SSH handshake.
 */
class OsshSocketFactory(
    private val keyword: String,
    private val vpnService: VpnService
) : SocketFactory {

    companion object {
        private const val TAG = "OsshSocketFactory"

        // Protocol constants
        const val MAGIC_VALUE = 200657534L

        const val KEY_LENGTH = 32
        const val NONCE_LENGTH = 12
        const val SEED_LENGTH = 16

        const val DIR_CLIENT_TO_SERVER = "client_to_server"
        const val DIR_SERVER_TO_CLIENT = "server_to_client"

        /**
         * OsshCrypto.deriveKey reads these Argon2id costs, so changing any of them changes every
         * derived key and nonce.
         */
        const val ARGON2_TIME = 1        // iterations
        const val ARGON2_MEMORY = 65536  // 64 MiB in KiB
        const val ARGON2_THREADS = 4

        const val MIN_PADDING = 0
        const val MAX_PADDING = 8192

        private const val CONNECT_TIMEOUT_MS = 30_000
    }

    /**
     * Returns a uniform value in [min, max] inclusive, or min when min >= max. For example, (0,
     * 8192) calls nextInt(8193) and yields 0..8192.
     */
    private fun randomInt(min: Int, max: Int): Int {
        if (min >= max) return min
        val rng = SecureRandom()
        return rng.nextInt(max - min + 1) + min
    }

    override fun createSocket(host: String, port: Int): Socket {
        Log.d(TAG, "Creating OSSH connection to $host:$port")

        // The connect sits outside the try, so a failed connect leaves no socket to close here.
        val rawSocket = SocketProtector.connectProtected({ candidate -> vpnService.protect(candidate) }, InetSocketAddress(host, port), CONNECT_TIMEOUT_MS, description = "OSSH socket to $host:$port")

        try {
            // ── 1. Generate random seed ───────────────────────────────────────────
            val seed = ByteArray(SEED_LENGTH)
            SecureRandom().nextBytes(seed)

            // ── 2. Derive ChaCha20 keys/IVs ───────────────────────────────────────
            val c2sKeyIv = OsshCrypto.deriveKey(seed, keyword, DIR_CLIENT_TO_SERVER)
            // Both derivations share the seed; only the direction label in the salt differs, which
            // gives each direction its own key and nonce.
            val s2cKeyIv = OsshCrypto.deriveKey(seed, keyword, DIR_SERVER_TO_CLIENT)

            val client2serverKey = c2sKeyIv.first
            val client2serverIv  = c2sKeyIv.second
            val server2clientKey = s2cKeyIv.first
            val server2clientIv  = s2cKeyIv.second

            // ── 3. Build cipher objects ───────────────────────────────────────────
            val writeCipher = OsshCrypto.createCipher(true,  client2serverKey, client2serverIv)
            val readCipher  = OsshCrypto.createCipher(false, server2clientKey, server2clientIv)

            // ── 4. Send handshake ─────────────────────────────────────────────────
            val paddingLen = randomInt(MIN_PADDING, MAX_PADDING)
            val padding = ByteArray(paddingLen)
            SecureRandom().nextBytes(padding)

            // The big-endian layout is a 4-byte magic value, a 4-byte padding length, then that
            // many random bytes.
            val handshakePlain = ByteBuffer.allocate(8 + paddingLen)
                .order(ByteOrder.BIG_ENDIAN)
                .putInt(MAGIC_VALUE.toInt())
                .putInt(paddingLen)
                .put(padding)
                .array()

            val encryptedHandshake = ByteArray(handshakePlain.size)
            writeCipher.processBytes(handshakePlain, 0, handshakePlain.size, encryptedHandshake, 0)

            // seed prefix exchange
            val toSend = ByteArray(SEED_LENGTH + encryptedHandshake.size)
            System.arraycopy(seed, 0, toSend, 0, SEED_LENGTH)
            System.arraycopy(encryptedHandshake, 0, toSend, SEED_LENGTH, encryptedHandshake.size)

            rawSocket.getOutputStream().write(toSend)
            rawSocket.getOutputStream().flush()

            Log.d(TAG, "OSSH handshake sent (seed=${SEED_LENGTH}B, payload=${encryptedHandshake.size}B)")

            return OsshSocket(rawSocket, writeCipher, readCipher)
        } catch (t: Throwable) {
            try {
                rawSocket.close()
            } catch (e: Exception) {
                t.addSuppressed(e)
            }
            throw t
        }
    }

    /**
     * An OsshSocket returns its wrapped stream, so JSch reads decrypted data; any other socket
     * gets its plain stream.
     */
    override fun getInputStream(socket: Socket): InputStream {
        if (socket is OsshSocket) return socket.osshInputStream
        return socket.getInputStream()
    }

    override fun getOutputStream(socket: Socket): OutputStream {
        if (socket is OsshSocket) return socket.osshOutputStream
        return socket.getOutputStream()
    }

}
