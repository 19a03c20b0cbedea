package com.gartenix.android

import android.content.Context
import com.gartenix.android.example.DartSide
import com.gartenix.android.example.DartSide.Reply
import com.gartenix.android.example.ShadowVpnBuilder
import com.gartenix.android.example.SshServer
import com.gartenix.android.ssh.NewKeysDetector
import com.gartenix.android.ssh.OsshCrypto
import com.gartenix.android.ssh.OsshInputStream
import com.gartenix.android.ssh.stubserver.OsshRelay
import com.gartenix.android.ssh.stubserver.WebSocketSshRelay
import java.net.InetAddress
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowVpnBuilder::class])
class SshConnectTest {
    companion object {
        private const val PASSWORD = "correct horse"
        private const val KEYWORD = "garden gate"
        private lateinit var sshd: SshServer

        @BeforeClass
        @JvmStatic
        fun startSshd() {
            sshd = SshServer.start(PASSWORD)
        }

        @AfterClass
        @JvmStatic
        fun stopSshd() = sshd.close()
    }

    private lateinit var dart: DartSide
    private val check = MockWebServer()

    @Before
    fun start() {
        dart = DartSide.start()
        check.start()
        dart.activity.getSharedPreferences("vpn_settings", Context.MODE_PRIVATE).edit()
            .putString("connectivity_check_url", check.url("/generate_204").toString()).commit()
    }

    @After
    fun close() {
        dart.close()
        check.shutdown()
        sshd.await { openSessions().isEmpty() }
    }

    private fun sshEvent(state: String) = dart.awaitReceived(30_000) {
        it.channel == MainActivity.SSH_EVENTS && (it.value as Map<*, *>)["state"] == state
    }

    private fun sshError(message: String) = dart.awaitReceived(30_000) {
        it.channel == MainActivity.SSH_EVENTS && (it.value as Map<*, *>)["error"] == message
    }

    /** Waits for the service to stop after an attempt, and forgets what Dart received. */
    private fun awaitStopped() {
        assertTrue(dart.runUntil { dart.service(GarteNixService::class.java) == null })
        dart.received.clear()
    }

    private fun connect(config: Map<String, Any?>) =
        dart.call("vpn", "connectSsh", mapOf("serverEndpoint" to "127.0.0.1", "authToken" to PASSWORD) + config)

    @Test
    fun connectOverPlainSshOpensASessionAndDisconnectClosesIt() {
        check.enqueue(MockResponse().setResponseCode(204))
        assertEquals(Reply("success", true), connect(mapOf("port" to sshd.port)))
        assertNotNull(sshEvent("connected"))
        assertEquals(1, sshd.openSessions().size)
        assertEquals("ssh", GarteNixService.serviceInstance?.currentVpnType)
        assertEquals(listOf("0.0.0.0/0"), ShadowVpnBuilder.established.single().routes)

        assertEquals(Reply("success", true), dart.call("vpn", "disconnectSsh"))
        assertNotNull(sshEvent("disconnected"))
        assertTrue(sshd.await { openSessions().isEmpty() })
        dart.runUntil { dart.service(GarteNixService::class.java) == null }
    }

    @Test
    fun connectOverObfuscatedSshReachesTheServerThroughItsOsshFront() {
        OsshRelay(KEYWORD, sshd.address).use { relay ->
            check.enqueue(MockResponse().setResponseCode(204))
            connect(mapOf("transport" to "ossh", "osshPort" to relay.port, "osshKeyword" to KEYWORD))
            assertNotNull(sshEvent("connected"))
            assertEquals(1, sshd.openSessions().size)
        }
    }

    @Test
    fun connectOverOsshWebSocketReachesTheServerThroughItsWebSocketFrontOnTheWsPath() {
        val certificate = HeldCertificate.Builder().addSubjectAlternativeName("localhost").build()
        val tls = HandshakeCertificates.Builder().heldCertificate(certificate).build()
        WebSocketSshRelay(KEYWORD, sshd.address, tls.sslSocketFactory()).start(InetAddress.getLoopbackAddress(), 443).use { relay ->
            check.enqueue(MockResponse().setResponseCode(204))
            connect(mapOf("transport" to "ossh_ws", "cdnHost" to "localhost", "wsPath" to "/ws/ssh", "osshKeyword" to KEYWORD))
            assertNotNull(sshEvent("connected"))
            assertEquals(listOf("/ws/ssh"), relay.paths)
            assertEquals(1, sshd.openSessions().size)
        }
    }

    @Test
    fun newKeysIsSeenWhenItsPacketArrivesAByteAtATime() {
        // length 12, padding 10, message code 21 (NewKeys), then the padding
        val packet = byteArrayOf(0, 0, 0, 12, 10, 21) + ByteArray(10)
        val detector = NewKeysDetector()
        assertTrue(packet.indices.any { detector.feed(packet, it, 1) })
    }

    @Test
    fun bytesAfterNewKeysInTheSameReadAreNotDecrypted() {
        val key = ByteArray(32)
        val nonce = ByteArray(12)
        val newKeys = byteArrayOf(0, 0, 0, 12, 10, 21) + ByteArray(10)
        val sent = ByteArray(newKeys.size).also { OsshCrypto.createCipher(true, key, nonce).processBytes(newKeys, 0, newKeys.size, it, 0) } +
            "after".toByteArray()
        val read = ByteArray(sent.size)
        assertEquals(sent.size, OsshInputStream(sent.inputStream(), OsshCrypto.createCipher(false, key, nonce)).read(read, 0, read.size))
        assertEquals(newKeys.take(6), read.take(6))
        assertEquals("after", String(read, sent.size - 5, 5))
    }

    @Test
    fun aConnectThatCannotLogInOrIsNotVerifiedEndsInAnErrorEventAndStopsTheService() {
        connect(mapOf("serverEndpoint" to null, "port" to sshd.port))
        assertNotNull(sshError("Missing server address"))
        dart.received.clear()

        connect(mapOf("port" to sshd.port, "authToken" to "wrong"))
        assertNotNull(sshError("Failed to establish SSH connection"))
        assertTrue(sshd.await { logText().contains("Failed password for tunnel") })
        awaitStopped()

        // The tunnel is up but the connectivity check fails twice: the session is closed again.
        check.enqueue(MockResponse().setResponseCode(500))
        check.enqueue(MockResponse().setResponseCode(500))
        connect(mapOf("port" to sshd.port))
        assertNotNull(sshError("Internet connectivity test failed"))
        assertTrue(sshd.await { logText().contains("Starting session") && openSessions().isEmpty() })
        awaitStopped()
        assertEquals(0, dart.received.count { (it.value as? Map<*, *>)?.get("state") == "connected" })
    }

    @Test
    fun theHostKeyIsCheckedAgainstTheFingerprintInTheConfig() {
        connect(mapOf("port" to sshd.port, "hostKeyFingerprint" to "SHA256:" + "A".repeat(43)))
        assertNotNull(sshError("Failed to establish SSH connection"))
        awaitStopped()
        assertEquals(emptySet<Int>(), sshd.openSessions())

        check.enqueue(MockResponse().setResponseCode(204))
        connect(mapOf("port" to sshd.port, "hostKeyFingerprint" to sshd.hostKeyFingerprint))
        assertNotNull(sshEvent("connected"))
    }
}
