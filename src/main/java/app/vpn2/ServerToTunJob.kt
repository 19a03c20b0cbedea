package app.vpn2

import android.util.Log
import java.io.DataInputStream
import java.io.EOFException
import java.io.FileDescriptor
import java.io.FileOutputStream
import java.net.SocketTimeoutException
import javax.net.ssl.SSLSocket

/**
 * Reads framed packets from the tunnel socket and writes them to the TUN device: the frames of
 * [TunToServerJob], a 2-byte big-endian length and the packet. A frame of length 0 is a heartbeat
 * and carries nothing to the TUN.
 *
 * When the server's side ends, the tunnel is marked down, so the TUN → tunnel job stops at its
 * next packet and [TrafficForwarder] reports the loss.
 */
internal class ServerToTunJob(
    private val owner: OpenConnectManager,
    private val tunFd: FileDescriptor,
    private val tunnelSocket: SSLSocket
) {
    fun run() {
        try {
            val tunStream = FileOutputStream(tunFd)
            val input = DataInputStream(tunnelSocket.inputStream)
            val buffer = ByteArray(65535)
            Log.d("OpenConnectManager", "📥 toTunJob started - reading from tunnel")
            var header = 0
            var length = 0
            var filled = 0
            while (owner.tunnelUp.get()) {
                try {
                    while (header < 2) {
                        val b = input.read()
                        if (b < 0) throw EOFException()
                        length = if (header == 0) b shl 8 else length or b
                        header++
                    }
                    while (filled < length) {
                        val n = input.read(buffer, filled, length - filled)
                        if (n < 0) throw EOFException()
                        filled += n
                    }
                    header = 0
                    filled = 0
                    if (length == 0) continue
                    tunStream.write(buffer, 0, length)
                    owner.bytesReceived.addAndGet(length.toLong())
                } catch (e: SocketTimeoutException) {
                    Log.d("OpenConnectManager", "📥 Inbound read timeout (idle), continuing...")
                }
            }
        } catch (e: EOFException) {
            Log.d("OpenConnectManager", "📥 Tunnel closed by the server")
        } catch (e: Exception) {
            if (owner.tunnelUp.get()) {
                Log.e("OpenConnectManager", "Tunnel → TUN error: ${e.message}", e)
            }
        }
        owner.tunnelUp.set(false)
    }
}
