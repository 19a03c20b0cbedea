/*
 * Derives a per-direction ChaCha20 key and nonce from a shared keyword and a random seed with
 * Argon2id, builds the matching ChaCha20 engines, and assembles the seed-prefixed encrypted
 * handshake packet. A caller derives keys for both directions from one seed and creates a write
 * engine and a read engine. It must run the handshake through the write engine before any stream
 * data, because the engine's keystream position carries on from there.
 */
package com.gartenix.android.ssh

import android.util.Log
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.SecureRandom
import org.bouncycastle.crypto.engines.ChaCha7539Engine
import org.bouncycastle.crypto.generators.Argon2BytesGenerator
import org.bouncycastle.crypto.params.Argon2Parameters
import org.bouncycastle.crypto.params.KeyParameter
import org.bouncycastle.crypto.params.ParametersWithIV

/**
 * OSSH wrapping primitives — Argon2id KDF, ChaCha20 cipher, handshake packet.
 */
internal object OsshCrypto {

    private const val TAG = "OsshCrypto"

    /**
     * Derives an Argon2id key + nonce for the given direction.
     *
     * @param seed      16-byte random seed prepended to the connection handshake
     * @param keyword   shared keyword (password for Argon2id)
     * @param direction DIR_CLIENT_TO_SERVER or DIR_SERVER_TO_CLIENT from OsshSocketFactory
     */
    fun deriveKey(seed: ByteArray, keyword: String, direction: String): Pair<ByteArray, ByteArray> {
        // Salt = seed followed by the direction label
        val salt = seed + direction.toByteArray()
        val parameters = Argon2Parameters.Builder(Argon2Parameters.ARGON2_id)
            .withSalt(salt)
            .withIterations(OsshSocketFactory.ARGON2_TIME)
            .withMemoryAsKB(OsshSocketFactory.ARGON2_MEMORY)
            .withParallelism(OsshSocketFactory.ARGON2_THREADS)
            .build()
        val generator = Argon2BytesGenerator()
        generator.init(parameters)
        // The buffer holds KEY_LENGTH + NONCE_LENGTH = 44 bytes: bytes 0–31 become the 32-byte key
        // and bytes 32–43 the 12-byte nonce that ChaCha7539Engine takes.
        val output = ByteArray(OsshSocketFactory.KEY_LENGTH + OsshSocketFactory.NONCE_LENGTH)
        generator.generateBytes(keyword.toCharArray(), output)
        val key = output.copyOfRange(0, 32)
        val nonce = output.copyOfRange(32, 44)
        Log.d(TAG, "Argon2id key derived (direction=$direction)")
        return Pair(key, nonce)
    }

    /**
     * The returned engine keeps its counter between calls, so one object must serve a whole
     * direction; a new engine would restart the keystream.
     */
    fun createCipher(forEncryption: Boolean, key: ByteArray, nonce: ByteArray): ChaCha7539Engine =
        ChaCha7539Engine().also { it.init(forEncryption, ParametersWithIV(KeyParameter(key), nonce)) }

    fun buildHandshake(seed: ByteArray, writeCipher: ChaCha7539Engine): ByteArray {
        // The padding length is uniform in 0..MAX_PADDING inclusive. For example, 100 gives an 8 +
        // 100 = 108-byte plaintext and a 16 + 108 = 124-byte packet.
        val paddingLength = SecureRandom().nextInt(OsshSocketFactory.MAX_PADDING + 1)
        val padding       = ByteArray(paddingLength).also { SecureRandom().nextBytes(it) }
        val plaintext = ByteBuffer.allocate(8 + paddingLength)
            .order(ByteOrder.BIG_ENDIAN)
            .putInt(OsshSocketFactory.MAGIC_VALUE.toInt())
            .putInt(paddingLength)
            .put(padding)
            .array()
        val encrypted = ByteArray(plaintext.size)
        // This advances writeCipher by the plaintext size, so later data encrypted with the same
        // engine follows on after the handshake bytes.
        writeCipher.processBytes(plaintext, 0, plaintext.size, encrypted, 0)
        // The seed is the only part of the packet left unencrypted; it sits in front of the
        // ciphertext.
        return ByteArray(OsshSocketFactory.SEED_LENGTH + encrypted.size).also { packet ->
            System.arraycopy(seed, 0, packet, 0, OsshSocketFactory.SEED_LENGTH)
            System.arraycopy(encrypted, 0, packet, OsshSocketFactory.SEED_LENGTH, encrypted.size)
        }
    }
}
