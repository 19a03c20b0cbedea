/*
 * Runs the proxy's sync as a suspendable task.
 */
package app.vpn

class ServiceSyncTask(private val service: LocalUdpProxy) {
    suspend fun run() {
        service.sync()
    }
}
