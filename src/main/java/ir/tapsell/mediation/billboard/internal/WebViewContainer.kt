package ir.tapsell.mediation.billboard.internal

import android.content.Context
import android.widget.FrameLayout

/**
 * Visibility is fixed at GONE. The callbacks, the interface and the frame all start null.
 */
internal class WebViewContainer(private val context: Context) {
    private var javascriptInterface: WebviewListener? = null
    private var onLoadCallback: (() -> Unit)? = null
    private var onErrorCallback: ((Throwable) -> Unit)? = null

    private var frame: FrameLayout? = null

    val visibility: WebviewConfig = WebviewConfig.GONE
}
