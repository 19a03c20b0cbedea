package app.vpn2

import android.util.Log
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Watches a tunnel's received-bytes counter: a whole window in which nothing arrives (not even a
 * heartbeat) means the tunnel is dead, and onDead is called once.
 */
object TunnelWatchdog {
    private const val WINDOW_MS = 60_000L

    fun start(scope: CoroutineScope, bytesRx: AtomicLong, onDead: () -> Unit): Job = scope.launch(Dispatchers.IO) {
        var last = bytesRx.get()
        while (true) {
            delay(WINDOW_MS)
            val now = bytesRx.get()
            if (now == last) {
                Log.e("OpenConnectManager", "Watchdog: nothing received for ${WINDOW_MS}ms")
                onDead()
                return@launch
            }
            last = now
        }
    }
}
