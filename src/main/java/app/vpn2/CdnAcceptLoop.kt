/*
 * Waits on serverSocket for one loopback connection from OpenConnect, stores it in tcpSocket, and
 * starts tcpToWsPump with its input stream as pumpJob on the IO dispatcher.
 */
package app.vpn2

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Accept the loopback connection from OpenConnect, then start the TCP->WS
 * direction pump.
 */
fun CdnTunnel.acceptLoop() {
    try {
        Log.d("OrbConnectCdnTunnel", "Waiting for OpenConnect connection on 127.0.0.1:$port...")

        val client = serverSocket?.accept() ?: return
        tcpSocket = client

        Log.d("OrbConnectCdnTunnel", "OpenConnect connected from ${client.inetAddress}:${client.port}")

        val tcpIn = client.getInputStream()

        pumpJob = scope.launch(Dispatchers.IO) {
            tcpToWsPump(tcpIn)
        }
    } catch (e: Exception) {
        // Errors during a deliberate stop are ignored; only while running do they mark failed and
        // tear down.
        if (running.get()) {
            Log.e("OrbConnectCdnTunnel", "Accept failed: ${e.message}")
            failed.set(true)
            teardown()
        }
    }
}
