/*
 * Handles a finished web view load: logs the element tag, sends the content to the page, reports
 * the element as appeared, then animates the layout.
 */
package ir.tapsell.mediation.billboard.internal

import android.webkit.WebView
import android.widget.FrameLayout
import ir.tapsell.mediation.billboard.LogTag
import ir.tapsell.mediation.billboard.ad.draw.animation.AnimationHelper
import ir.tapsell.mediation.billboard.ad.element.AppearCallback
import ir.tapsell.mediation.core.internal.log.Tlog

internal class WebviewLoadedAction(
    private val element: BillboardElement,
    private val onAppeared: AppearCallback,
    private val layout: FrameLayout
) : (WebView) -> Unit {
    override fun invoke(wv: WebView) {
        Tlog.debug(
            LogTag.t_BILLBOARD,
            LogTag.t_WEBVIEW,
            "Webview loaded successfully",
            "ElementTag" to element.tag
        )
        // The bridge is null only if onStop cleared it first. The content is then skipped, but
        // appearance and animation still run.
        element.webViewBridge?.execute("load", element.loadContent)
        onAppeared.invoke()
        AnimationHelper.play(layout, element.animation)
    }
}
