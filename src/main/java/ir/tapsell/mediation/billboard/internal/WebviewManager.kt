/*
 * Drives one webview through the IDLE, LOADED and TERMINATED states, taking its context, callbacks
 * and container from a WebViewContainer. load starts a LoadUrlAction on the UI executor only while
 * idle. loadedAction moves the state to LOADED, and execute runs a script function only once
 * loaded. A call made in the wrong state is passed to errorCallback as an
 * IllegalWebviewStateException that names the state and the operation.
 */
package ir.tapsell.mediation.billboard.internal

import android.content.Context
import android.view.View
import android.widget.FrameLayout

import ir.tapsell.mediation.billboard.utils.webview.IllegalWebviewStateException
import ir.tapsell.mediation.core.internal.uiExecutor

internal class WebviewManager(webViewContainer: WebViewContainer) {
    var state: WebviewState = WebviewState.IDLE
    var webview: BillboardWebView? = null
    var context: Context? = webViewContainer.context
    var listener: WebviewListener? = webViewContainer.javascriptInterface
    var loadedCallback: ((BillboardWebView) -> Unit)? = webViewContainer.onLoadCallback
    var errorCallback: ((Throwable) -> Unit)? = webViewContainer.onErrorCallback
    var container: FrameLayout? = webViewContainer.parentLayout

    val config = webViewContainer.visibility

    // Only the first load while idle is accepted; the webview is then shown in the container, if any
    val loadedAction: (BillboardWebView) -> Unit = { loadedWebview ->
        if (state == WebviewState.IDLE) {
            state = WebviewState.LOADED
            webview = loadedWebview
            // Making the webview visible and adding it to the container happen inside uiExecutor,
            // since views are changed on the UI thread.
            container?.let { c -> uiExecutor { webview?.visibility = View.VISIBLE; webview?.invalidate(); c.addView(webview) } }
            loadedCallback?.invoke(loadedWebview)
        }
    }

    val bridge = LoadErrorHandler(this)

    fun load(url: String) {
        if (state != WebviewState.IDLE) {
            errorCallback?.invoke(IllegalWebviewStateException(state.name, "load"))
        } else {
            // With a null context the load is skipped silently, without calling errorCallback.
            context?.let { uiExecutor(LoadUrlAction(this, it, url))}
        }
    }

    fun execute(name: String, vararg params: String) {
        if (state != WebviewState.LOADED) {
            errorCallback?.invoke(IllegalWebviewStateException(state.name, "function execution"))
        } else {
            webview?.evaluate(name, *params)
        }
    }

    fun terminate() {
        // After this, loadedAction ignores late loads because the state is no longer IDLE. Since
        // errorCallback is now null, later load or execute calls report nothing.
        state = WebviewState.TERMINATED
        context = null
        webview = null
        listener = null
        loadedCallback = null
        errorCallback = null
        container = null
    }

}
