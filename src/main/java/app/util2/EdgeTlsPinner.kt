package app.util2

import android.util.Base64
import android.util.Log
import tlspin.PinMismatchException
import tlspin.PinTrustManager
import tlspin.SocketProtector
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.security.MessageDigest
import java.security.cert.X509Certificate
import javax.net.ssl.SNIHostName
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.TrustManager

object EdgeTlsPinner {
    /**
     * Opens a throwaway TLS handshake to [ip]:443, fetches the peer certificate chain and
     * compares the end-entity (leaf) cert's SPKI hash against [pinSpki].
     *
     * Returns a base64 SHA-256 chain hash over the fetched certs, in the order the peer
     * sent them: each cert's DER digest is folded into the previous result. Throws
     * [PinMismatchException] if the leaf SPKI doesn't match.
     *
     * @param ip address to preflight.
     * @param sni the SNI/hostname the TLS cert is issued for.
     * @param pinSpki expected base64 SHA-256 of the leaf SPKI.
     * @param socketProtector passed to [SocketProtector.protect] together with the plain
     *   socket before it connects.
     */
    fun fetchChainDigest(
        ip: String,
        sni: String?,
        pinSpki: String,
        socketProtector: ((Socket) -> Boolean)?,
    ): String {
        // Trust manager for the handshake; the leaf pin is checked manually below.
        val pinTrustManager = PinTrustManager()

        // Null key managers mean no client certificate is offered, and a null SecureRandom uses
        // the default.
        val sslContext = SSLContext.getInstance("TLS").apply {
            init(null, arrayOf<TrustManager>(pinTrustManager), null)
        }

        val socket = Socket()
        val certs: List<X509Certificate> = try {
            SocketProtector.protect(socket, socketProtector, "edge preflight socket to $ip:443")
            // The connect timeout is 10 seconds. soTimeout then bounds the handshake and later
            // reads.
            socket.connect(InetSocketAddress(InetAddress.getByName(ip), 443), 10_000)
            socket.soTimeout = 10_000

            // With autoClose true, closing sslSocket also closes the plain socket. The finally
            // block covers failures before that close.
            val sslSocket = sslContext.socketFactory.createSocket(socket, sni, 443, true) as SSLSocket
            val sslParams = sslSocket.sslParameters
            // SNIHostName throws on a null sni, so the handshake needs a hostname.
            sslParams.serverNames = listOf(SNIHostName(sni))
            sslSocket.sslParameters = sslParams
            sslSocket.startHandshake()

            val peerCerts = sslSocket.session.peerCertificates
            val chain = peerCerts.map { it as X509Certificate }

            sslSocket.close()
            chain
        } finally {
            // Close errors are swallowed so they cannot replace the result or the original
            // exception.
            try { socket.close() } catch (_: Exception) {}
        }

        // Leaf SPKI check first.
        val leaf = certs.first()
        val spki = Base64.encodeToString(
            MessageDigest.getInstance("SHA-256").digest(leaf.publicKey.encoded),
            Base64.NO_WRAP
        )
        // Trimming the pin lets stray whitespace in stored pins still compare equal.
        if (spki != pinSpki.trim()) {
            Log.e("EdgeTlsPin", "edge $ip ($sni): leaf SPKI mismatch")
            throw PinMismatchException(pinSpki, spki)
        }
        Log.d("EdgeTlsPin", "edge $ip ($sni): leaf SPKI pinned OK, chain=${certs.size} cert(s)")

        // Chain hash: each step digests the previous result followed by the next cert's DER digest.
        require(certs.isNotEmpty()) { "empty certificate chain" }
        // digest() resets after each call, so one instance serves every step. For certs A, B, C
        // the result is H(H(H(A)+H(B))+H(C)), and a single cert gives H(A).
        val digest = MessageDigest.getInstance("SHA-256")
        var acc: ByteArray? = null
        for (cert in certs) {
            val d = digest.digest(cert.encoded)
            acc = if (acc == null) d else digest.digest(acc + d)
        }
        return Base64.encodeToString(acc!!, Base64.NO_WRAP)
    }
}
