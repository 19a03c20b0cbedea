/*
 * Creates a fresh billboard webview, attaches the manager's JS listener, client and configured
 * visibility, then starts loading the URL.
 */
package ir.tapsell.mediation.billboard.internal

import android.content.Context

internal class LoadUrlAction(
    private val manager: WebviewManager,
    private val context: Context,
    private val url: String
) : () -> Unit {
    override fun invoke() {
        val webView = BillboardWebView(context)

        manager.listener?.let {
            // Added before loadUrl so that the interface is present for the page being loaded.
            webView.addJavascriptInterface(it, it.name)
        }
        webView.webViewClient = BillboardWebViewClient(
            webView,
            manager.bridge,
            manager.loadedAction,
        )
        webView.visibility = manager.config.toViewVisibility()
        webView.loadUrl(url)
    }
}
