package app.vpn

import android.util.Log
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import kotlinx.coroutines.delay

suspend fun arpPrepopulateTask(hosts: List<String>) {
    try {
        val socket = DatagramSocket()
        socket.setSoTimeout(1)
        socket.setBroadcast(true)
        val buf = ByteArray(1) { 0.toByte() }
        // A one-byte packet to the NetBIOS name port makes the system resolve each host's MAC address
        for (host in hosts) {
            try {
                socket.send(DatagramPacket(buf, 1, InetAddress.getByName(host), 137))
            } catch (e: Exception) {
                // Ignore
            }
        }
        socket.close()
        delay(500)
    } catch (e: Exception) {
        Log.e("NetworkScanner", "Error pre-populating ARP: ${e.message}")
    }
}
