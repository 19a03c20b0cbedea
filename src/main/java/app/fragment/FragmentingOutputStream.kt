/*
 * Wraps an OutputStream so that the first array write, which the log text treats as a TLS
 * ClientHello, goes out as several separately flushed chunks sized from FragmentConfig, with
 * optional random pauses between them. Later array writes pass through, or are cut into
 * tcpSegmentSize pieces when tcpSplitEnabled is set. Single-byte writes, flush and close go
 * straight to the wrapped stream. The only state is the clientHelloSent flag, which flips on the
 * first array write even if that write is empty.
 */
package app.fragment

import android.util.Log
import java.io.IOException
import java.io.OutputStream
import java.security.SecureRandom

class FragmentingOutputStream(
    private val out: OutputStream,
    private val config: FragmentConfig
) : OutputStream() {

    /**
     * Supplies both the random chunk sizes and the random delays.
     */
    private val random = SecureRandom()
    /**
     * Volatile makes the flag, once set by one writing thread, visible to writes from other
     * threads.
     */
    @Volatile
    private var clientHelloSent = false

    @Throws(IOException::class)
    override fun write(b: Int) = out.write(b)

    @Throws(IOException::class)
    override fun write(b: ByteArray) = write(b, 0, b.size)

    @Throws(IOException::class)
    override fun write(b: ByteArray, off: Int, len: Int) {
        if (clientHelloSent) {
            if (config.tcpSplitEnabled) {
                val segment = config.tcpSegmentSize
                // Splits only when the segment size is positive and smaller than the write. For
                // example, len 1200 with segment 512 gives writes of 512, 512 and 176, with no
                // flush between them.
                if (segment > 0 && len > segment) {
                    val end = off + len
                    var cursor = off
                    while (cursor < end) {
                        val chunk = minOf(segment, end - cursor)
                        out.write(b, cursor, chunk)
                        cursor += chunk
                    }
                    return
                }
            }
            out.write(b, off, len)
            return
        }
        // Set before the empty check, so an empty first write still uses up the ClientHello slot.
        clientHelloSent = true
        if (len == 0) return

        val end = off + len
        val mode = config.mode
        val firstChunk = config.firstChunkSize
        Log.d("FragmentOut", "Splitting ${len}-byte ClientHello (mode: $mode, first chunk: $firstChunk bytes)")

        var cursor = off
        var chunkIndex = 0
        while (cursor < end) {
            val chunkSize = when {
                // A positive firstChunkSize fixes only chunk 0. Other chunks are random in [min,
                // max] inclusive, or exactly min when max is not above min.
                chunkIndex == 0 && firstChunk > 0 -> firstChunk
                else -> {
                    val min = config.minChunkSize
                    val max = config.maxChunkSize
                    if (max > min) min + random.nextInt(max - min + 1) else min
                }
            }
            val remaining = end - cursor
            // The lower bound of 1 keeps the loop advancing when the configured size is zero or
            // negative. For example, len 300, first 50, min 100, max 500 gives 50, then a random
            // 100..500 clipped to 250.
            val actual = chunkSize.coerceAtLeast(1).coerceAtMost(remaining)
            out.write(b, cursor, actual)
            // Flushing after each chunk hands every chunk to the wrapped stream on its own instead
            // of leaving it buffered.
            out.flush()
            cursor += actual
            chunkIndex++
            if (cursor < end) {
                val baseDelay = config.minDelayMs
                if (baseDelay > 0 || config.maxDelayMs > 0) {
                    val delay = if (config.maxDelayMs > baseDelay)
                        baseDelay + random.nextInt(config.maxDelayMs - baseDelay + 1)
                    else baseDelay
                    if (delay > 0) Thread.sleep(delay.toLong())
                }
            }
        }
        Log.d("FragmentOut", "ClientHello sent in $chunkIndex chunks")
    }

    @Throws(IOException::class)
    override fun flush() = out.flush()

    @Throws(IOException::class)
    override fun close() = out.close()
}
