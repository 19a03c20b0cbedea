package app.vpn

/**
 * One connect's preparation by the connection manager, with its progress going to progress;
 * [run] tells whether the VPN may start.
 */
class ConnectionTask(
    private val progress: (Any?) -> Any,
    private val manager: ConnectionManager,
    private val options: ConnectOptions,
) {
    suspend fun run(): Boolean = manager.prepare(options, progress)
}
