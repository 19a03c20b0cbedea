package app.fragment

import app.util2.FragmentConfigParser
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.net.Socket
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FragmentingSocketTest {

    /** Records each flushed piece separately. */
    private class PieceRecorder : OutputStream() {
        val pieces = mutableListOf<ByteArray>()
        private val pending = ByteArrayOutputStream()
        override fun write(b: Int) = pending.write(b)
        override fun write(b: ByteArray, off: Int, len: Int) = pending.write(b, off, len)
        override fun flush() {
            if (pending.size() > 0) pieces += pending.toByteArray()
            pending.reset()
        }
    }

    private fun socketOver(recorder: PieceRecorder) = object : Socket() {
        override fun getOutputStream(): OutputStream = recorder
    }

    private val clientHello = ByteArray(300) { (it % 251).toByte() }.also { it[0] = 0x16 }

    @Test
    fun clientHelloLeavesInTheConfiguredPieces() {
        val config = FragmentConfigParser.parseConfig(
            mapOf(
                "fragmentEnabled" to true, "fragmentMode" to "moderate",
                "fragmentFirstChunk" to 5, "fragmentMinChunk" to 100, "fragmentMaxChunk" to 100,
                "fragmentMinDelay" to 0, "fragmentMaxDelay" to 0
            )
        )
        val recorder = PieceRecorder()
        FragmentingSocket(socketOver(recorder), config).getOutputStream().write(clientHello)

        assertEquals(listOf(5, 100, 100, 95), recorder.pieces.map { it.size })
        assertArrayEquals(clientHello, recorder.pieces.reduce { a, b -> a + b })
    }

    @Test
    fun tcpSplitFromConfigCutsLaterWrites() {
        val config = FragmentConfigParser.parseConfig(
            mapOf("fragmentEnabled" to true, "tcpSplitEnabled" to true, "tcpSegmentSize" to 64)
        )
        val writes = mutableListOf<Int>()
        val out = FragmentingOutputStream(object : OutputStream() {
            override fun write(b: Int) { writes += 1 }
            override fun write(b: ByteArray, off: Int, len: Int) { writes += len }
        }, config)
        out.write(clientHello)
        writes.clear()
        out.write(ByteArray(150))

        assertEquals(listOf(64, 64, 22), writes)
    }

    @Test
    fun cdnFrontingTurnsFragmentationOff() {
        val config = FragmentConfigParser.parseConfig(mapOf("fragmentEnabled" to true, "cdnFronting" to true))
        assertFalse(config.enabled)
    }
}
