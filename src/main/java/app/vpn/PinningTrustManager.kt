/*
 * Checks TLS server certificates either by pinning the SHA-256 hash of the leaf's public key or by
 * deferring to the platform's default trust store. Mode 0 with an empty fingerprint uses platform
 * validation, and mode 0 with a fingerprint pins; any other mode always pins and reports
 * mismatches as PinMismatchException. When pinning, only chain[0] is examined, so intermediate
 * certificates play no part.
 */
package app.vpn

import android.util.Base64
import android.util.Log
import tlspin.PinMismatchException
import java.security.KeyStore
import java.security.MessageDigest
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class PinningTrustManager(val fingerprint: String, val mode: Int) : X509TrustManager {
    /**
     * Client chains are accepted unchecked in mode 0 and refused in every other mode.
     */
    override fun checkClientTrusted(chain: Array<out X509Certificate>, authType: String) {
        if (mode == 0) {
            return
        }
        throw CertificateException("client certificates are not accepted")
    }

    @Throws(CertificateException::class)
    override fun checkServerTrusted(chain: Array<out X509Certificate>, authType: String) {
        when (mode) {
            0 ->
                if (fingerprint.isNotEmpty()) {
                    if (chain.isEmpty()) throw CertificateException("empty server cert chain") else {
                        val got = getAndProcessPubKey(chain[0])
                        if (got != fingerprint) {
                            Log.e("CertPinner", "❌ Cert pin mismatch! expected=$fingerprint got=$got")
                            throw CertificateException("server cert SPKI does not match the pinned fingerprint")
                        }
                    }
                } else {
                    platformTrustManager().checkServerTrusted(chain, authType)
                }
            else ->
                if (chain.isEmpty()) throw CertificateException("empty certificate chain")
                else {
                    val got = getAndProcessPubKey(chain[0])
                    if (got != fingerprint) throw PinMismatchException(fingerprint, got)
                }
        }
    }

    override fun getAcceptedIssuers(): Array<out X509Certificate> = arrayOf()

    /**
     * Builds a fresh factory on each call; init with a null KeyStore loads the system default
     * trust anchors.
     */
    private fun platformTrustManager(): X509TrustManager {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(null as KeyStore?)
        return factory.trustManagers.filterIsInstance<X509TrustManager>().first()
    }

    /**
     * Hashes the encoded SubjectPublicKeyInfo, so a reissued certificate with the same key still
     * matches; the 32-byte digest becomes 44 Base64 characters on one line.
     */
    private fun getAndProcessPubKey(cert: X509Certificate): String {
        val digest = MessageDigest.getInstance("SHA-256")
            .digest(cert.publicKey.encoded)
        return Base64.encodeToString(digest, Base64.NO_WRAP)
    }
}
