package ir.tapsell.mediation.time

/**
 * The device's time as the report headers give it: NTP and trusted time (null until synced), the
 * time zone and whether the user lets the network set time and zone.
 */
data class DeviceTimeInfo(
    val currentNtpTimeMs: Long?,
    val currentTimeMs: Long?,
    val timeZoneId: String,
    val autoTimeEnabled: Boolean,
    val autoTimeZoneEnabled: Boolean,
)
