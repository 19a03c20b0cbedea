package app.vpn

/**
 * Every field defaults to null or an empty map, so any subset can be set.
 */
data class DeviceFingerprint(
    val ttl: Int? = null,
    val tcpWindowSize: Int? = null,
    val sshBanner: String? = null,
    val httpServer: String? = null,
    val ftpBanner: String? = null,
    val smtpBanner: String? = null,
    val telnetBanner: String? = null,
    val osGuess: String? = null,
    val portSignature: String? = null,
    val services: Map<Int, ThreatLevel> = emptyMap()
)
