package app.vpn

/**
 * Result of testing a single VPN protocol.
 */
data class ProtocolTestResult(
    val protocol: app.vpn.ProtocolType,

    /**
     * Whether the protocol could be reached.
     */
    val isReachable: Boolean,

    /**
     * Whether the tunnel actually routes real traffic.
     */
    val canSurfWeb: Boolean,

    /**
     * Round-trip time in milliseconds.
     */
    val latencyMs: Long,

    /**
     * Error message if the test failed.
     */
    val errorMessage: String? = null,
)
