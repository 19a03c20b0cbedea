package app.vpn

import android.net.VpnService
import java.io.IOException
import java.io.InputStream
import java.net.InetSocketAddress
import java.net.Socket
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket

/**
 * Opens the HTTPS ("smart HTTP") tunnel to the server at [address]:[port]: a socket that
 * [vpnService] protects, TLS for [host] (the certificate's SPKI must match [certSpkiSha256]
 * when one is given, else the platform's trust and the host name decide), and `POST /tunnel`
 * with the auth token. Once the server answers 200 the socket carries WireGuard's datagrams
 * both ways, each as its length in two bytes and then its bytes ([LocalUdpProxy]). Any other
 * answer throws.
 */
internal fun openSmartHttpTunnel(
    vpnService: VpnService,
    host: String,
    address: String,
    port: Int,
    authToken: String,
    certSpkiSha256: String?,
): SSLSocket {
    val raw = Socket()
    vpnService.protect(raw)
    try {
        raw.connect(InetSocketAddress(address, port), 10_000)
        raw.soTimeout = 10_000
        val pin = certSpkiSha256?.trim().orEmpty()
        val context = SSLContext.getInstance("TLS")
        context.init(null, arrayOf(PinningTrustManager(pin, 0)), null)
        val socket = context.socketFactory.createSocket(raw, host, port, true) as SSLSocket
        if (pin.isEmpty()) {
            socket.sslParameters = socket.sslParameters.apply { endpointIdentificationAlgorithm = "HTTPS" }
        }
        socket.startHandshake()
        val request = "POST /tunnel HTTP/1.1\r\nHost: $host\r\nAuthorization: Bearer $authToken\r\n" +
            "Content-Type: application/octet-stream\r\n\r\n"
        socket.outputStream.write(request.toByteArray())
        socket.outputStream.flush()
        val status = readHeaderLine(socket.inputStream)
        while (readHeaderLine(socket.inputStream).isNotEmpty()) Unit
        if (status.split(" ").getOrNull(1) != "200") throw IOException("tunnel refused: $status")
        socket.soTimeout = 0
        return socket
    } catch (e: Exception) {
        raw.close()
        throw e
    }
}

/** One line of an HTTP head, read byte by byte so that no tunnel data is read ahead. */
private fun readHeaderLine(input: InputStream): String {
    val line = StringBuilder()
    while (true) {
        val c = input.read()
        if (c < 0) throw IOException("tunnel closed during its answer")
        if (c == '\n'.code) return line.toString().trimEnd('\r')
        line.append(c.toChar())
    }
}
