/*
 * Bundles a context with optional webview hooks (JS interface, load and error callbacks, parent
 * layout); visibility is always GONE.
 */
package ir.tapsell.mediation.billboard.internal

import android.content.Context
import android.webkit.WebView
import android.widget.FrameLayout

internal class WebViewContainer(val context: Context) {
    var javascriptInterface: WebviewListener? = null
    var onLoadCallback: ((WebView) -> Unit)? = null
    var onErrorCallback: ((Throwable) -> Unit)? = null
    var parentLayout: FrameLayout? = null
    val visibility: WebviewConfig = WebviewConfig.GONE
}
