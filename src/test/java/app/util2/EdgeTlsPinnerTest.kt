package app.util2

import java.io.IOException
import java.net.InetAddress
import java.net.Socket
import java.security.MessageDigest
import java.util.Base64
import javax.net.ssl.SSLServerSocket
import javax.net.ssl.SSLSocket
import kotlin.concurrent.thread
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tlspin.PinMismatchException

/** The CDN edge preflight against a TLS server on 127.0.0.1:443 that sends a leaf and its CA. */
@RunWith(RobolectricTestRunner::class)
class EdgeTlsPinnerTest {
    private val root = HeldCertificate.Builder().certificateAuthority(0).build()
    private val leaf = HeldCertificate.Builder().addSubjectAlternativeName("edge.example").signedBy(root).build()
    private lateinit var server: SSLServerSocket

    private fun sha256(bytes: ByteArray) = MessageDigest.getInstance("SHA-256").digest(bytes)
    private fun base64(bytes: ByteArray) = Base64.getEncoder().encodeToString(bytes)
    private val leafPin get() = base64(sha256(leaf.certificate.publicKey.encoded))

    @Before
    fun startServer() {
        val tls = HandshakeCertificates.Builder().heldCertificate(leaf, root.certificate).build()
        server = tls.sslContext().serverSocketFactory
            .createServerSocket(443, 1, InetAddress.getLoopbackAddress()) as SSLServerSocket
        thread(isDaemon = true) {
            while (!server.isClosed) {
                val client = try { server.accept() as SSLSocket } catch (e: IOException) { break }
                try { client.use { it.startHandshake(); while (it.inputStream.read() >= 0) Unit } } catch (_: IOException) {}
            }
        }
    }

    @After
    fun stopServer() = server.close()

    @Test
    fun pinnedLeafGivesTheChainDigestOverAProtectedSocket() {
        val protectedSockets = mutableListOf<Socket>()
        val digest = EdgeTlsPinner.fetchChainDigest("127.0.0.1", "edge.example", " $leafPin\n") { protectedSockets.add(it) }

        assertEquals(1, protectedSockets.size)
        val leafDigest = sha256(leaf.certificate.encoded)
        assertEquals(base64(sha256(leafDigest + sha256(root.certificate.encoded))), digest)
    }

    @Test
    fun anotherLeafKeyIsRefused() {
        val otherPin = base64(sha256(root.certificate.publicKey.encoded))
        val e = assertThrows(PinMismatchException::class.java) {
            EdgeTlsPinner.fetchChainDigest("127.0.0.1", "edge.example", otherPin, null)
        }
        assertEquals(leafPin, e.actual)
    }

    @Test
    fun aSocketThatCantBeProtectedIsNotUsed() {
        assertThrows(IOException::class.java) {
            EdgeTlsPinner.fetchChainDigest("127.0.0.1", "edge.example", leafPin) { false }
        }
    }
}
