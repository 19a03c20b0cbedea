/*
 * Runs the proxy's refresh as a suspendable task.
 */
package app.vpn

class ServiceRefreshTask(private val service: LocalUdpProxy) {

    suspend fun run() {
        service.refresh()
    }
}
