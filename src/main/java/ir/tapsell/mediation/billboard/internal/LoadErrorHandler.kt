/*
 * Handles a webview load failure once: only from IDLE does it mark the manager FAILED, hide the
 * webview on the UI thread and forward the error to the callback.
 */
package ir.tapsell.mediation.billboard.internal

import android.view.View
import ir.tapsell.mediation.core.internal.uiExecutor

internal class LoadErrorHandler(private val manager: WebviewManager) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        if (manager.state == WebviewState.IDLE) {
            manager.state = WebviewState.FAILED
            uiExecutor {
                manager.webview?.visibility = View.GONE
                manager.webview?.invalidate()
            }
            manager.errorCallback?.invoke(e)
        }
    }
}
