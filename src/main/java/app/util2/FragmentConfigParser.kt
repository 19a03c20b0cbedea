/*
 * Turns a loosely typed settings map into a FragmentConfig. Mode, chunk sizes and delays are read
 * only when fragmentation is on and CDN fronting is off, with each missing number taken from the
 * chosen mode's defaults.
 */
package app.util2

import app.fragment.FragmentConfig
import app.fragment.FragmentMode

/** Parse FragmentConfig from a config map. */
object FragmentConfigParser {
    fun parseConfig(config: Map<String, Any?>): FragmentConfig {
        // A missing key or a non-Boolean value, such as the string "true", fails the safe cast and
        // gives false.
        val enabled = config["fragmentEnabled"] as? Boolean ?: false
        val cdnFronting = config["cdnFronting"] as? Boolean ?: false
        // Fragmentation is disabled when CDN fronting is on
        return if (enabled && !cdnFronting) {
            // Matching ignores case, so "Moderate" selects MODERATE. A missing, non-string or
            // unknown value gives OFF, while enabled is still set to true.
            val mode = when ((config["fragmentMode"] as? String ?: "off").lowercase()) {
                "light" -> FragmentMode.LIGHT
                "moderate" -> FragmentMode.MODERATE
                "aggressive" -> FragmentMode.AGGRESSIVE
                else -> FragmentMode.OFF
            }
            val dc = mode.defaultConfig()
            // Any Number is accepted and truncated by toInt, so 2.9 becomes 2. Absent keys fall
            // back to dc, except tcpSegmentSize, which falls back to 512.
            FragmentConfig(
                enabled = true,
                mode = mode,
                firstChunkSize = (config["fragmentFirstChunk"] as? Number)?.toInt() ?: dc.firstChunkSize,
                minChunkSize = (config["fragmentMinChunk"] as? Number)?.toInt() ?: dc.minChunkSize,
                maxChunkSize = (config["fragmentMaxChunk"] as? Number)?.toInt() ?: dc.maxChunkSize,
                minDelayMs = (config["fragmentMinDelay"] as? Number)?.toInt() ?: dc.minDelayMs,
                maxDelayMs = (config["fragmentMaxDelay"] as? Number)?.toInt() ?: dc.maxDelayMs,
                tcpSplitEnabled = config["tcpSplitEnabled"] as? Boolean ?: false,
                tcpSegmentSize = (config["tcpSegmentSize"] as? Number)?.toInt() ?: 512
            )
        } else FragmentConfig(enabled = false)
    }
}
