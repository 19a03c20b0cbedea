package tlspin

import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

/**
 * Lets a handshake finish whatever chain the peer sends, so that its caller can read the chain
 * from the session and check the pin itself afterwards; it never trusts by CA.
 */
class PinTrustManager : X509TrustManager {
    override fun checkClientTrusted(chain: Array<out X509Certificate>, authType: String) {}

    override fun checkServerTrusted(chain: Array<out X509Certificate>, authType: String) {}

    override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
}
