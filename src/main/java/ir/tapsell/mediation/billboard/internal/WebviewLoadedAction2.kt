/*
 * Handles a finished web view load: logs the element tag, sends the content to the page, reports
 * the element as appeared, then animates the layout.
 */
package ir.tapsell.mediation.billboard.internal

import android.webkit.WebView
import android.widget.FrameLayout
import ir.tapsell.mediation.billboard.LogTag
import ir.tapsell.mediation.billboard.ad.draw.animation.AnimationRunner
import ir.tapsell.mediation.billboard.ad.element.OnAppeared
import ir.tapsell.mediation.core.internal.log.Tlog

internal class WebviewLoadedAction2(
    private val element: BillboardElement,
    private val onAppeared: OnAppeared,
    private val layout: FrameLayout
) : (WebView) -> Unit {
    override fun invoke(wv: WebView) {
        Tlog.debug(
            tag = LogTag.t_BILLBOARD,
            location = LogTag.t_WEBVIEW,
            "Webview loaded successfully",
            values = arrayOf(
                "ElementTag" to element.tag
            )
        )
        // The bridge is null only if onStop cleared it first. The content is then skipped, but
        // appearance and animation still run.
        element.webViewBridge?.callJs("load", element.loadContent)
        onAppeared.invoke()
        AnimationRunner.start(layout, element.animation)
    }
}
