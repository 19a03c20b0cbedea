package app.vpn

import logging.ErrorLogger
import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

/**
 * Returns an empty map on any failure, non-200 reply or non-success status, so callers must treat
 * every key as optional.
 */
class ExternalIpLookup {
    companion object {
        /** The system property that names the lookup service in place of ip-api.com. */
        const val LOOKUP_URL_SETTING = "gartenix.scanner.ip_lookup_url"
    }

    suspend fun lookup(): Map<String, Any?> {
        val result = mutableMapOf<String, Any?>()

        try {
            // Use ip-api.com for detailed IP info, or the service that the setting names
            val url =
                URL(
                    System.getProperty(LOOKUP_URL_SETTING, "http://ip-api.com/json/") + "?fields=status,message,country,countryCode,region,regionName,city,zip,lat,lon,timezone,isp,org,as,query",
                )
            // The fields parameter limits the reply to the keys read below.
            val connection = url.openConnection() as HttpURLConnection
            // Connect and read each allow 5 s, so one call can take about 10 s.
            connection.connectTimeout = 5000
            connection.readTimeout = 5000
            connection.requestMethod = "GET"

            try {
                if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                    val reader = BufferedReader(InputStreamReader(connection.inputStream, Charsets.UTF_8), 8192)
                    val response = reader.use { it.readText() }

                    val json = JSONObject(response)
                    if (json.optString("status") == "success") {
                        // The null fallback stores null for an absent key rather than an empty string.
                        result["externalIp"] = json.optString("query", null)
                        result["isp"] = json.optString("isp", null)
                        result["org"] = json.optString("org", null)
                        result["asn"] = json.optString("as", null)
                        result["country"] = json.optString("country", null)
                        result["countryCode"] = json.optString("countryCode", null)
                        result["region"] = json.optString("regionName", null)
                        result["city"] = json.optString("city", null)
                        result["zip"] = json.optString("zip", null)
                        // A missing coordinate becomes 0.0, which looks the same as a real zero
                        // latitude or longitude.
                        result["latitude"] = json.optDouble("lat", 0.0)
                        result["longitude"] = json.optDouble("lon", 0.0)
                        result["timezone"] = json.optString("timezone", null)
                    }
                }
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            // Errors are only logged, so the caller still gets a map and never sees an exception.
            ErrorLogger.logError("Failed to get external IP: ", e.message, "NetworkScanner")
        }

        return result
    }
}
