package app.fragment

/**
 * Defaults keep fragmentation off. When max exceeds min, each size and delay range includes both
 * ends.
 */
data class FragmentConfig(
    val enabled: Boolean = false,
    val mode: FragmentMode = FragmentMode.OFF,
    /** Size of the first ClientHello chunk (bytes). 0 or less = random size between minChunkSize and maxChunkSize. */
    val firstChunkSize: Int = 0,
    val minChunkSize: Int = 100,
    val maxChunkSize: Int = 500,
    val minDelayMs: Int = 0,
    val maxDelayMs: Int = 0,
    val tcpSplitEnabled: Boolean = false,
    val tcpSegmentSize: Int = 512
)
