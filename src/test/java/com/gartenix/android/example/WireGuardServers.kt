package com.gartenix.android.example

import android.content.Context
import com.gartenix.android.stubserver.CdnWebSocketServer
import com.gartenix.android.stubserver.SmartHttpTunnelServer
import java.io.Closeable
import java.io.File
import java.security.KeyStore
import java.util.Base64
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HeldCertificate
import org.robolectric.RuntimeEnvironment

/**
 * The servers of the WireGuard path, started on this machine: the HTTPS tunnel server and the CDN
 * WebSocket endpoint (the stand-ins in stubs/), and the connectivity check that the app verifies
 * a tunnel with (it answers [checkCode]), which also answers as a public-address service. The app's setting connectivity_check_url points at the
 * check. The tunnel server's certificate is pinned by the config; the platform trusts the CDN
 * endpoint's, as a device trusts a CDN edge's.
 */
class WireGuardServers(val authToken: String = "tunnel-token") : Closeable {
    val tunnel = SmartHttpTunnelServer(authToken).start()
    val cdn = CdnWebSocketServer(CDN_PATH, cdnCertificate).start()

    @Volatile
    var checkCode = 204
    private val check = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.path == "/ip") MockResponse().setBody(PUBLIC_ADDRESS) else MockResponse().setResponseCode(checkCode)
        }
        start()
    }

    init {
        RuntimeEnvironment.getApplication().getSharedPreferences("vpn_settings", Context.MODE_PRIVATE).edit()
            .putString("connectivity_check_url", check.url("/generate_204").toString()).commit()
    }

    /** An address service (own_ip_services) that answers [PUBLIC_ADDRESS]. */
    val ownIpService: String get() = check.url("/ip").toString()

    /** A WireGuard connect config for the HTTPS tunnel to [tunnel], its lists as Flutter hands them over (ArrayList). */
    fun config(): Map<String, Any?> = mapOf(
        "privateKey" to key(1), "publicKey" to key(2), "serverPublicKey" to key(3),
        "serverEndpoint" to tunnel.endpoint, "authToken" to authToken, "certSpkiSha256" to tunnel.spkiSha256,
        "allocatedIp" to "10.8.0.2", "dns" to arrayListOf("1.1.1.1", "1.0.0.1"), "allowedIPs" to "0.0.0.0/0",
    )

    /** The same config through the CDN endpoint [cdn]. */
    fun cdnConfig(): Map<String, Any?> = config() + mapOf("cdnFronting" to true, "cdnHost" to cdn.host, "cdnPath" to CDN_PATH)

    override fun close() {
        tunnel.close()
        cdn.close()
        check.shutdown()
    }

    companion object {
        const val CDN_PATH = "/wg"

        /** What the address service at [ownIpService] answers. */
        const val PUBLIC_ADDRESS = "198.51.100.7"
        private const val PASSWORD = "changeit"

        /**
         * The CDN endpoints' certificate, one for the whole run: the platform's trust store (this
         * machine's, which the TLS provider reads once) holds it.
         */
        private val cdnCertificate: HeldCertificate by lazy {
            HeldCertificate.Builder().addSubjectAlternativeName("localhost").build().also { certificate ->
                val trusted = KeyStore.getInstance("PKCS12").apply {
                    load(null, null)
                    setCertificateEntry("cdn", certificate.certificate)
                }
                val file = File.createTempFile("trusted", ".p12").apply { deleteOnExit() }
                file.outputStream().use { trusted.store(it, PASSWORD.toCharArray()) }
                System.setProperty("javax.net.ssl.trustStore", file.path)
                System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
                System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD)
            }
        }

        /** A WireGuard key (32 bytes, base64). */
        fun key(seed: Int): String = Base64.getEncoder().encodeToString(ByteArray(32) { (it * seed).toByte() })
    }
}
