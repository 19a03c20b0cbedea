package app.vpn

import android.util.Log
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.SocketTimeoutException

/** SSDP M-SEARCH multicast + response gathering for UPnP device discovery. */
class SsdpDiscovery(private val owner: NetworkScanner) {

    /**
     * Each response is handed to the scanner's parseSsdpResponse. The return value carries no
     * results.
     */
    suspend fun run(): Any? {
        var socket: DatagramSocket? = null
        return try {
            // Lines end in CRLF, and the trailing blank line ends the header block. MX: 2 lets
            // devices delay replies up to 2 s, inside the 3 s window.
            val searchMessage = """
                M-SEARCH * HTTP/1.1
                HOST: 239.255.255.250:1900
                MAN: "ssdp:discover"
                MX: 2
                ST: ssdp:all

            """.trimIndent().replace("\n", "\r\n")

            socket = DatagramSocket()
            // This caps each receive at 3 s. A receive started near the end of the 3 s window can
            // push the total to almost 6 s.
            socket.soTimeout = 3000
            socket.broadcast = true

            // Send multicast
            val bytes = searchMessage.toByteArray()
            val multicastAddress = InetAddress.getByName("239.255.255.250")
            val packet = DatagramPacket(
                bytes,
                bytes.size,
                multicastAddress,
                1900,
            )
            socket.send(packet)
            Log.d("NetworkScanner", "Sent SSDP M-SEARCH multicast")

            // Collect responses until the time window ends or a receive times out
            val buffer = ByteArray(4096)
            val startTime = System.currentTimeMillis()
            val timeout = 3000L

            while (System.currentTimeMillis() - startTime < timeout) {
                try {
                    val responsePacket = DatagramPacket(buffer, buffer.size)
                    socket.receive(responsePacket)

                    val response = String(buffer, 0, responsePacket.length)
                    // A packet with no host address is skipped.
                    val sourceIp = responsePacket.address.hostAddress ?: continue

                    Log.d("NetworkScanner", "SSDP response from $sourceIp")
                    owner.parseSsdpResponse(sourceIp, response)
                } catch (_: SocketTimeoutException) {
                    // Timeout is expected when no more responses
                    break
                }
            }
        } catch (e: Exception) {
            Log.e("NetworkScanner", "SSDP discovery error: ${e.message}")
        } finally {
            // Closes the socket on every path, including a failed send.
            socket?.close()
        }
    }
}
