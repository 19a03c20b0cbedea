package ir.tapsell.mediation.clock

import O6.s_2

internal object ClockConfig {

    /**
     * ntpHosts is required; the adapter rejects a missing or null value.
     */
    @s_2(generateAdapter = true)
    class ClockConfigModel(
        val ntpHosts: List<String>,
    )
}
