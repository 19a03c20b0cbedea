// Stand-in for the server side of the OSSH layer (the obfuscating front of the SSH server, which
// is not in this project): it undoes what OsshSocketFactory / OsshSocket and WebSocketSshSocket do.
package com.gartenix.android.ssh.stubserver

import com.gartenix.android.ssh.NewKeysDetector
import com.gartenix.android.ssh.OsshSocketFactory
import java.io.DataInputStream
import java.io.InputStream
import java.nio.ByteBuffer
import org.bouncycastle.crypto.engines.ChaCha7539Engine
import org.bouncycastle.crypto.generators.Argon2BytesGenerator
import org.bouncycastle.crypto.params.Argon2Parameters
import org.bouncycastle.crypto.params.KeyParameter
import org.bouncycastle.crypto.params.ParametersWithIV

/**
 * One OSSH connection as the server sees it: the client's handshake (a seed in clear, then the
 * magic, the padding length and the padding under ChaCha20 with keys that Argon2id derives from
 * the keyword and the seed), then the ChaCha20 layer taken off what the client sends and put on
 * what goes back, each direction until SSH_MSG_NEWKEYS has passed in it.
 */
class OsshServerCodec(private val keyword: String) {
    private lateinit var fromClientCipher: ChaCha7539Engine
    private lateinit var toClientCipher: ChaCha7539Engine
    private val fromClientNewKeys = NewKeysDetector()
    private val toClientNewKeys = NewKeysDetector()
    @Volatile private var fromClientPlain = false
    @Volatile private var toClientPlain = false

    /** Reads the handshake from input; false when its magic or padding is wrong (another keyword). */
    fun readHandshake(input: InputStream): Boolean {
        val data = DataInputStream(input)
        val seed = ByteArray(OsshSocketFactory.SEED_LENGTH).also { data.readFully(it) }
        fromClientCipher = cipher(seed, OsshSocketFactory.DIR_CLIENT_TO_SERVER)
        toClientCipher = cipher(seed, OsshSocketFactory.DIR_SERVER_TO_CLIENT)
        val header = ByteBuffer.wrap(decrypt(ByteArray(8).also { data.readFully(it) }))
        val magic = header.int
        val paddingLength = header.int
        if (magic != OsshSocketFactory.MAGIC_VALUE.toInt() || paddingLength !in 0..OsshSocketFactory.MAX_PADDING) return false
        decrypt(ByteArray(paddingLength).also { data.readFully(it) })
        return true
    }

    /** What the client sent, in clear. */
    fun fromClient(data: ByteArray, length: Int): ByteArray {
        if (fromClientPlain) return data.copyOf(length)
        val plain = decrypt(data.copyOf(length))
        if (fromClientNewKeys.feed(plain)) fromClientPlain = true
        return plain
    }

    /** What the server sends, as the client reads it. */
    fun toClient(data: ByteArray, length: Int): ByteArray {
        if (toClientPlain) return data.copyOf(length)
        // Up to NewKeys only: what follows it in the same chunk goes as it is.
        val covered = toClientNewKeys.bytesBeforeSwitch(data, 0, length)
        if (toClientNewKeys.detected) toClientPlain = true
        return data.copyOf(length).also { toClientCipher.processBytes(data, 0, covered, it, 0) }
    }

    private fun decrypt(data: ByteArray) = ByteArray(data.size).also { fromClientCipher.processBytes(data, 0, data.size, it, 0) }

    private fun cipher(seed: ByteArray, direction: String): ChaCha7539Engine {
        val parameters = Argon2Parameters.Builder(Argon2Parameters.ARGON2_id)
            .withSalt(seed + direction.toByteArray())
            .withIterations(OsshSocketFactory.ARGON2_TIME)
            .withMemoryAsKB(OsshSocketFactory.ARGON2_MEMORY)
            .withParallelism(OsshSocketFactory.ARGON2_THREADS)
            .build()
        val keyAndNonce = ByteArray(OsshSocketFactory.KEY_LENGTH + OsshSocketFactory.NONCE_LENGTH)
        Argon2BytesGenerator().apply { init(parameters) }.generateBytes(keyword.toCharArray(), keyAndNonce)
        val key = KeyParameter(keyAndNonce, 0, OsshSocketFactory.KEY_LENGTH)
        return ChaCha7539Engine().apply {
            init(false, ParametersWithIV(key, keyAndNonce, OsshSocketFactory.KEY_LENGTH, OsshSocketFactory.NONCE_LENGTH))
        }
    }
}
