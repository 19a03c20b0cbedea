package com.gartenix.android.ssh

import java.io.InputStream
import org.bouncycastle.crypto.engines.ChaCha7539Engine

/**
 * Transparent input stream that ChaCha20-decrypts OSSH post-handshake data.
 * Decryption stops after the NewKeys plaintext is detected in the byte stream.
 */
class OsshInputStream(
    private val inner: InputStream,
    private val cipher: ChaCha7539Engine,
) : InputStream() {

    @Volatile private var passthrough = false
    private val newKeysDetector = NewKeysDetector()

    override fun read(): Int {
        val b = inner.read()
        // EOF and bytes read after NewKeys are returned unchanged, without advancing the cipher.
        if (b < 0 || passthrough) return b
        val inArr  = byteArrayOf(b.toByte())
        val outArr = ByteArray(1)
        cipher.processBytes(inArr, 0, 1, outArr, 0)
        if (newKeysDetector.feed(outArr)) passthrough = true
        return outArr[0].toInt() and 0xFF
    }

    override fun read(b: ByteArray, off: Int, len: Int): Int {
        val n = inner.read(b, off, len)
        if (n <= 0 || passthrough) return n
        val enc = ByteArray(n)
        // Decrypt into a temporary array and copy back only the bytes up to NewKeys: the detector
        // takes them one at a time, so bytes after it in the same read stay as they came, as in read().
        cipher.processBytes(b, off, n, enc, 0)
        val plain = newKeysDetector.bytesBeforeSwitch(enc, 0, n)
        if (newKeysDetector.detected) passthrough = true
        System.arraycopy(enc, 0, b, off, plain)
        return n
    }

    override fun close() = inner.close()
}
