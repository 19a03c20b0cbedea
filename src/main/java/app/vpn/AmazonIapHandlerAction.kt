/*
 * Runs one of three actions on an Amazon IAP handler, chosen by kind: 0 ends a stalled
 * initialization, 1 asks again for user data and a restore, and any other value disposes the
 * handler. Each branch checks handler.disposed first, so no branch acts on a disposed handler.
 * Disposal sets that flag before it tears anything down, so a repeat disposal does nothing.
 */
package app.vpn

import android.util.Log

class AmazonIapHandlerAction(
    val handler: AmazonIapHandler,
    val kind: Int
) : () -> Unit {

    override fun invoke() {
        when (kind) {

            // No user data arrived in time: finish initialization anyway
            0 -> {
                if (handler.state == RequestState.WAITING && !handler.disposed) {
                    Log.w(
                        "AmazonIAPHandler",
                        "Amazon IAP: no user data answer in 10000 ms; " +
                                "answering initialize with true"
                    )
                    handler.completeInitialization(true)
                }
            }

            // This branch runs only while the handler is live and has left the NONE state. The
            // user-data request goes out before the restore.
            1 -> {
                if (!handler.disposed && handler.state != RequestState.NONE) {
                    handler.requestUserData()
                    handler.requestRestore(null, false)
                }
            }

            // Dispose: release listeners and fail every pending callback
            else -> {
                if (!handler.disposed) {
                    // The flag is set first, so a second dispose, or one that re-enters from a
                    // callback below, skips the teardown.
                    handler.disposed = true

                    handler.initTimeoutCancel?.invoke()
                    handler.initTimeoutCancel = null

                    val requestIds = handler.initListeners
                    // The + builds a new list, so clearing initListeners on the next lines does
                    // not empty the callbacks that are failed at the end.
                    val failedCallbacks = requestIds +
                            handler.pendingProductRequests.values +
                            handler.pendingPurchases.values.map { it.endpoint }
                    requestIds.clear()
                    handler.readyActions.clear()
                    handler.pendingProductRequests.clear()
                    handler.pendingPurchases.clear()
                    handler.pollRequests.values.forEach { pending ->
                        pending.listener.invoke()
                    }
                    handler.pollRequests.clear()
                    handler.pendingReceipts.forEach { it.onDispose.invoke() }
                    handler.pendingReceipts.clear()
                    handler.pollCallbacks = null
                    handler.coalescedRestore = null
                    // Errors go out only after every map is cleared, so a callback that calls back
                    // into the handler finds no pending work left.
                    failedCallbacks.forEach {
                        it.callback.error(
                            "DISPOSED",
                            "The Amazon IAP handler was disposed",
                            null
                        )
                    }
                }
            }
        }
    }
}
