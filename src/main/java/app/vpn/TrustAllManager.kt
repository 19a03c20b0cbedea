/*
 * Implements X509TrustManager with empty check methods, so both checks return without throwing for
 * any chain and auth type, and it lists no accepted issuers.
 */
package app.vpn

import java.security.cert.X509Certificate

import javax.net.ssl.X509TrustManager

/** TrustManager that accepts every certificate chain (no validation). */
class TrustAllManager : X509TrustManager {
    override fun checkClientTrusted(chain: Array<java.security.cert.X509Certificate>, authType: String) {}
    override fun checkServerTrusted(chain: Array<java.security.cert.X509Certificate>, authType: String) {}
    override fun getAcceptedIssuers(): Array<java.security.cert.X509Certificate> = emptyArray()
}
