package ir.tapsell.mediation.clock.internal

import android.os.SystemClock
import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress

/** One SNTP answer: the device's wall and elapsed time at the answer and the server's offset. */
internal class NtpSample(val deviceTimeMs: Long, val elapsedMs: Long, val offsetMs: Long)

/**
 * An SNTP client (RFC 4330): one request over UDP to host[:port] (port 123 by default).
 */
internal object SntpClient {
    private const val NTP_PORT = 123
    private const val PACKET_SIZE = 48
    private const val TIMEOUT_MS = 5_000
    private const val EPOCH_OFFSET_SECONDS = 2_208_988_800L

    fun requestTime(host: String): NtpSample {
        val name = host.substringBeforeLast(':', host)
        val port = if (':' in host) host.substringAfterLast(':').toInt() else NTP_PORT
        DatagramSocket().use { socket ->
            socket.soTimeout = TIMEOUT_MS
            val buffer = ByteArray(PACKET_SIZE)
            buffer[0] = 0x1b // version 3, client mode
            val requestTime = System.currentTimeMillis()
            val requestTicks = SystemClock.elapsedRealtime()
            writeTimestamp(buffer, 40, requestTime)
            val sentTimestamp = buffer.copyOfRange(40, 48)
            socket.send(DatagramPacket(buffer, buffer.size, InetAddress.getByName(name), port))
            val response = DatagramPacket(buffer, buffer.size)
            socket.receive(response)
            val responseTicks = SystemClock.elapsedRealtime()
            val responseTime = requestTime + (responseTicks - requestTicks)

            val mode = buffer[0].toInt() and 0x7
            val stratum = buffer[1].toInt() and 0xff
            val receive = readTimestamp(buffer, 32)
            val transmit = readTimestamp(buffer, 40)
            // The server echoes the request's transmit time; another answer is not ours.
            if (mode != 4 || stratum == 0 || transmit == 0L || !buffer.copyOfRange(24, 32).contentEquals(sentTimestamp)) {
                throw IOException("Invalid SNTP answer from $host")
            }
            val offset = ((receive - requestTime) + (transmit - responseTime)) / 2
            return NtpSample(responseTime, responseTicks, offset)
        }
    }

    private fun readTimestamp(buffer: ByteArray, offset: Int): Long {
        val seconds = read32(buffer, offset)
        val fraction = read32(buffer, offset + 4)
        if (seconds == 0L && fraction == 0L) return 0L
        return (seconds - EPOCH_OFFSET_SECONDS) * 1000 + fraction * 1000 / 0x1_0000_0000L
    }

    private fun writeTimestamp(buffer: ByteArray, offset: Int, time: Long) {
        val seconds = time / 1000 + EPOCH_OFFSET_SECONDS
        val fraction = (time % 1000) * 0x1_0000_0000L / 1000
        write32(buffer, offset, seconds)
        write32(buffer, offset + 4, fraction)
    }

    private fun read32(buffer: ByteArray, offset: Int): Long =
        (0 until 4).fold(0L) { value, i -> (value shl 8) or (buffer[offset + i].toLong() and 0xff) }

    private fun write32(buffer: ByteArray, offset: Int, value: Long) {
        for (i in 0 until 4) buffer[offset + i] = (value shr (8 * (3 - i))).toByte()
    }
}
