/*
 * Encrypts everything written through it with ChaCha20 until the NewKeys detector fires on the
 * plaintext; after that, writes go straight to the inner stream. The cipher has to be the engine
 * that already encrypted the handshake, so the keystream lines up.
 */
package com.gartenix.android.ssh

import java.io.OutputStream
import org.bouncycastle.crypto.engines.ChaCha7539Engine

/**
 * Transparent output stream that ChaCha20-encrypts OSSH post-handshake data.
 * Encryption stops after the NewKeys plaintext is detected in the write stream.
 */
class OsshOutputStream(
    private val inner: OutputStream,
    private val cipher: ChaCha7539Engine,
) : OutputStream() {

    @Volatile private var passthrough = false
    private val newKeysDetector = NewKeysDetector()

    override fun write(b: Int) {
        if (passthrough) { inner.write(b); return }
        val inArr = byteArrayOf(b.toByte())
        if (newKeysDetector.feed(inArr)) passthrough = true
        val enc = ByteArray(1)
        cipher.processBytes(inArr, 0, 1, enc, 0)
        inner.write(enc)
    }

    override fun write(b: ByteArray, off: Int, len: Int) {
        if (passthrough) { inner.write(b, off, len); return }
        // Detection runs before encryption, but the flag only affects later calls, so this whole
        // chunk is encrypted, including any bytes after NewKeys.
        if (newKeysDetector.feed(b, off, len)) passthrough = true
        val enc = ByteArray(len)
        cipher.processBytes(b, off, len, enc, 0)
        inner.write(enc, 0, len)
    }

    override fun flush() = inner.flush()
    override fun close() = inner.close()
}
