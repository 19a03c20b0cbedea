/*
 * Holds the clock configuration read from JSON, which is a list of NTP host names.
 */
package ir.tapsell.mediation.clock

import com.squareup.moshi.JsonClass

internal object ClockConfig {

    @JsonClass(generateAdapter = true)
    class ClockConfigModel(
        val ntpHosts: List<String>,
    )
}
