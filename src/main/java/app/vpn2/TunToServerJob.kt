/*
 * Copies outbound packets from the TUN descriptor to the SSL socket until the shared tunnelUp flag
 * clears, the thread is interrupted or the device reports end of stream. Each packet is framed
 * with a two-byte big-endian length, and the write locks on the socket so frames stay whole. Sent
 * payload sizes accumulate in the manager's bytesSent counter.
 */
package app.vpn2

import android.util.Log
import java.io.FileDescriptor
import java.io.FileInputStream
import java.net.SocketTimeoutException
import javax.net.ssl.SSLSocket
import kotlinx.coroutines.yield

/**
 * Reads outbound packets from the TUN device and writes them to the tunnel socket.
 *
 * Each packet is prefixed with a 2-byte big-endian length header:
 *   [ len_hi | len_lo | packet_data... ]
 */
internal class TunToServerJob(
    private val owner: OpenConnectManager,
    private val tunFd: FileDescriptor,
    private val tunnelSocket: SSLSocket
) {
    suspend fun run() {
        try {
            val tunStream = FileInputStream(tunFd)
            // 65535 is the largest length the two-byte header can express, so one read never
            // exceeds what a frame can describe.
            val buffer = ByteArray(65535)
            Log.d("OpenConnectManager", "📤 toServerJob started - reading from TUN")
            var packetCount = 0L
            while (owner.tunnelUp.get() && !Thread.currentThread().isInterrupted) {
                try {
                    val read = tunStream.read(buffer)
                    if (read == -1) {
                        Log.d("OpenConnectManager", "📤 TUN EOF — toServerJob stopping")
                        // Clearing the shared flag ends this loop and tells every reader of
                        // tunnelUp that the tunnel is down.
                        owner.tunnelUp.set(false)
                        break
                    }
                    if (read == 0) {
                        yield()
                        continue
                    }
                    packetCount++
                    if (packetCount <= 5 || packetCount % 100 == 0L) {
                        Log.d("OpenConnectManager", "📤 Sending packet #$packetCount: $read bytes (total: ${owner.bytesSent.get()})")
                    }
                    synchronized(tunnelSocket) {
                        tunnelSocket.outputStream.apply {
                            // Example: a 1500-byte packet gives header bytes 0x05 then 0xDC.
                            write((read shr 8) and 0xFF)  // Length high byte
                            write(read and 0xFF)           // Length low byte
                            write(buffer, 0, read)         // Packet data
                            flush()
                        }
                    }
                    owner.bytesSent.addAndGet(read.toLong())
                } catch (e: SocketTimeoutException) {
                    // A timeout skips only this iteration, and the loop retries while tunnelUp
                    // stays set.
                    Log.d("OpenConnectManager", "📤 Outbound write timeout (idle), continuing...")
                }
            }
        } catch (e: Exception) {
            // Failures after tunnelUp is already false count as expected shutdown and go unlogged.
            if (owner.tunnelUp.get()) {
                Log.e("OpenConnectManager", "TUN → Tunnel error: ${e.message}", e)
            }
        }
    }
}
