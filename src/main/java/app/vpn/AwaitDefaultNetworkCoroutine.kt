package app.vpn

import app.channel.ReportErrorCallback
import com.gartenix.android.MainActivity
import com.gartenix.android.vless.AltEntryLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

/**
 * Waits on the IO dispatcher for the VPN default network and reports the
 * result to [onDone]; reports null when the wait fails.
 */
internal suspend fun MainActivity.awaitVpnDefaultNetworkCoroutine(timeoutMs: Long, onDone: ReportErrorCallback) {
    val ok: Boolean? = try {
        withContext(Dispatchers.IO) {
            StartupCheck(this@awaitVpnDefaultNetworkCoroutine, timeoutMs)
        }
    } catch (ce: CancellationException) {
        // Cancellation is rethrown so the catch below never turns a cancelled wait into a report.
        throw ce
    } catch (e: Exception) {
        AltEntryLog.w(TAG, "awaitVpnDefaultNetwork failed: ${e.message}")
        // A null report tells onDone the wait itself failed.
        null
    }
    onDone.report(ok)
}
