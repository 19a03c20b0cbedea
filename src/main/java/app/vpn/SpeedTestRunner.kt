package app.vpn

import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The speed test: latency and jitter from five empty downloads, then a download and an upload
 * timed against the speed test server (Cloudflare's, or the one that the setting names).
 * Progress goes to the scanner's speed test callback as (percent, download, upload) in Mbit/s.
 */
class SpeedTestRunner(private val behindTunnel: () -> Boolean, private val scanner: NetworkScanner) {

    companion object {
        /** The system property that names the speed test server in place of Cloudflare's. */
        const val SERVER_SETTING = "gartenix.scanner.speed_test_url"
        private const val DOWNLOAD_BYTES = 10_000_000
        private const val UPLOAD_BYTES = 2_000_000
    }

    suspend fun run(): Map<String, Any?> = withContext(Dispatchers.IO) {
        val server = System.getProperty(SERVER_SETTING, "https://speed.cloudflare.com").trimEnd('/')
        val pings = (1..5).map { timeMs { transfer("$server/__down?bytes=0", null) {} } }
        val ping = pings.sorted()[pings.size / 2]
        val jitter = pings.zipWithNext { a, b -> Math.abs(a - b) }.average()
        progress(10, 0.0, 0.0)
        var started = System.nanoTime()
        transfer("$server/__down?bytes=$DOWNLOAD_BYTES", null) { done ->
            progress(10 + (45 * done / DOWNLOAD_BYTES).toInt(), mbps(done, started), 0.0)
        }
        val download = mbps(DOWNLOAD_BYTES.toLong(), started)
        started = System.nanoTime()
        transfer("$server/__up", ByteArray(UPLOAD_BYTES)) { done ->
            progress(55 + (44 * done / UPLOAD_BYTES).toInt(), download, mbps(done, started))
        }
        val upload = mbps(UPLOAD_BYTES.toLong(), started)
        progress(100, download, upload)
        mapOf(
            "downloadSpeed" to download, "uploadSpeed" to upload, "ping" to ping, "jitter" to jitter,
            "server" to URL(server).host, "behindTunnel" to behindTunnel(), "timestamp" to System.currentTimeMillis(),
        )
    }

    private fun progress(percent: Int, download: Double, upload: Double) {
        scanner.onSpeedTestProgress?.invoke(percent, download, upload)
    }

    private fun mbps(bytes: Long, startedNanos: Long): Double =
        bytes * 8 / 1_000_000.0 / ((System.nanoTime() - startedNanos).coerceAtLeast(1) / 1e9)

    private inline fun timeMs(block: () -> Unit): Double {
        val started = System.nanoTime()
        block()
        return (System.nanoTime() - started) / 1e6
    }

    /** Sends [body] (a POST) or nothing (a GET) and reads the reply, telling [onBytes] every megabyte moved. */
    private fun transfer(url: String, body: ByteArray?, onBytes: (Long) -> Unit) {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.connectTimeout = 10_000
        connection.readTimeout = 30_000
        try {
            if (body != null) {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setFixedLengthStreamingMode(body.size)
                connection.outputStream.use { out ->
                    for (offset in body.indices step 1_000_000) {
                        out.write(body, offset, minOf(1_000_000, body.size - offset))
                        onBytes((offset + minOf(1_000_000, body.size - offset)).toLong())
                    }
                }
            }
            if (connection.responseCode != HttpURLConnection.HTTP_OK) error("Speed test server answered ${connection.responseCode}")
            connection.inputStream.use { input ->
                val buffer = ByteArray(64 * 1024)
                var total = 0L
                var reported = 0L
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    total += read
                    if (body == null && total - reported >= 1_000_000) {
                        reported = total
                        onBytes(total)
                    }
                }
            }
        } finally {
            connection.disconnect()
        }
    }
}
