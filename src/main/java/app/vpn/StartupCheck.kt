package app.vpn

import com.gartenix.android.MainActivity

class StartupCheck(
    private val activity: MainActivity,
    private val timeoutMillis: Long,
) {
    /**
     * Returns true when a default network became available within the timeout.
     */
    suspend fun run(): Boolean {
        val context = activity.applicationContext
        // A null network from awaitDefaultNetwork means none arrived within timeoutMillis, and
        // this check then returns false.
        return VpnNetworkPolicy.Companion.bypassInstance.awaitDefaultNetwork(context, timeoutMillis) != null
    }
}
