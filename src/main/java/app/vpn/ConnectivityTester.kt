/*
 * Checks whether the device is online by running three probes in a fixed order: name resolution, a
 * plain HTTP request and an HTTPS request. It returns a map with each probe's outcome, its latency
 * in milliseconds and an overall isOnline verdict. All three probes read the same optional system
 * property and fall back to fixed Google targets when it is unset.
 */
package app.vpn

import android.util.Log
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.URL
import javax.net.ssl.HttpsURLConnection

/**
 * Tests DNS and HTTP/HTTPS connectivity.
 */
class ConnectivityTester {

    companion object {
        /**
         * The system property that names the check URL in place of Google's generate_204: the DNS
         * probe resolves its host and the HTTPS probe asks it over https.
         */
        const val CHECK_URL_SETTING = "gartenix.scanner.connectivity_url"
    }

    suspend fun run(): Map<String, Any> {
        val out = mutableMapOf<String, Any>()
        val checkUrl = System.getProperty(CHECK_URL_SETTING)

        // DNS resolution
        val startDns = System.currentTimeMillis()
        // Only the host part of the configured URL is resolved; a malformed property value throws
        // inside this try and counts as a DNS failure, just like an unknown host.
        val dnsOk = try {
            InetAddress.getByName(checkUrl?.let { URL(it).host } ?: "google.com")
            true
        } catch (_: Exception) {
            false
        }
        out["dnsResolution"] = dnsOk
        // Latency is wall-clock time since startDns; -1 marks a failed probe rather than a
        // measured time.
        out["dnsLatency"] = if (dnsOk) (System.currentTimeMillis() - startDns).toInt() else -1

        // HTTP connectivity (http://www.google.com/generate_204)
        val startHttp = System.currentTimeMillis()
        val httpOk = try {
            val url = URL(checkUrl ?: "http://www.google.com/generate_204")
            val conn = url.openConnection() as HttpURLConnection
            conn.connectTimeout = 5000
            conn.readTimeout = 5000
            // With redirects off, a 3xx answer is returned as is and fails the 200/204 check below
            // instead of being followed.
            conn.instanceFollowRedirects = false
            // disconnect runs in finally, so the connection is released even when reading the
            // status code throws; that exception still reaches the outer catch and yields false.
            val code = try { conn.responseCode } finally { conn.disconnect() }
            code == 204 || code == 200
        } catch (_: Exception) {
            false
        }
        out["httpConnectivity"] = httpOk
        out["httpLatency"] = if (httpOk) (System.currentTimeMillis() - startHttp).toInt() else -1

        // HTTPS connectivity
        val startHttps = System.currentTimeMillis()
        val httpsOk = try {
            // Only the first "http:" is replaced, so a property that already starts with https is
            // used unchanged; for any scheme other than https the cast throws and the catch turns
            // the probe into false.
            val url = URL(checkUrl?.replaceFirst("http:", "https:") ?: "https://www.google.com/generate_204")
            val conn = url.openConnection() as HttpsURLConnection
            conn.connectTimeout = 5000
            conn.readTimeout = 5000
            conn.instanceFollowRedirects = false
            val code = try { conn.responseCode } finally { conn.disconnect() }
            code == 204 || code == 200
        } catch (_: Exception) {
            false
        }
        out["httpsConnectivity"] = httpsOk
        out["httpsLatency"] = if (httpsOk) (System.currentTimeMillis() - startHttps).toInt() else -1

        // Online needs DNS plus at least one web probe: dns=true, http=false, https=true gives
        // true, while dns=false gives false whatever the web probes returned.
        out["isOnline"] = dnsOk && (httpOk || httpsOk)
        Log.d("NetworkScanner", "Connectivity test: dns=$dnsOk, http=$httpOk, https=$httpsOk")
        return out
    }
}
