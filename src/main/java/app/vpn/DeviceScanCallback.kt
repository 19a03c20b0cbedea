package app.vpn

import android.util.Log
import kotlinx.coroutines.CompletableDeferred

/** Completes [target] from the network scanner's device callback (kind 0) or its error callback. */
class DeviceScanCallback(
    private val target: CompletableDeferred<List<*>>,
    private val kind: Int,
) : (Any?) -> Any {
    override fun invoke(arg: Any?): Any {
        when (kind) {
            0 -> target.complete(arg as List<*>)
            else -> {
                Log.e("NetworkScannerService", "Scan error: " + (arg as String))
                // Completing with an empty list lets the awaiting scan resume after an error
                // instead of suspending forever.
                target.complete(emptyList<Any?>())
            }
        }
        return Unit
    }
}
