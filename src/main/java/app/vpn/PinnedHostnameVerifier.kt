/*
 * Accepts a TLS session only when the SHA-256 hash of the leaf certificate's encoded public key,
 * Base64-encoded without line breaks, equals the pin from the PinnedServer or CdnTunnel
 * configuration chosen by kind.
 */
package app.vpn

import app.vpn2.CdnTunnel
import java.security.cert.X509Certificate
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSession

class PinnedHostnameVerifier(private val pinConfig: Any, private val kind: Int) : HostnameVerifier {
    override fun verify(hostname: String?, ssl: SSLSession?): Boolean {
        // A null session throws here. An empty chain or a leaf that is not X.509 rejects the
        // session.
        val cert = ssl!!.peerCertificates.firstOrNull() as? X509Certificate ?: return false
        val actualPin = java.security.MessageDigest.getInstance("SHA-256")
            .digest(cert.publicKey.encoded)
            .let { android.util.Base64.encodeToString(it, android.util.Base64.NO_WRAP) }
        // The expected SPKI pin comes from the configuration this verifier was built for
        val expectedPin = when (kind) {
            0 -> (pinConfig as PinnedServer).pinSpki
            else -> (pinConfig as CdnTunnel).cdnPinSpki
        }
        // Only the expected pin is trimmed, so whitespace around the configured value is
        // tolerated.
        return actualPin == expectedPin.trim()
    }
}
