/*
 * Receives calls from page JavaScript in a WebView and forwards each one to a handler supplied at
 * construction. close dismisses the page, isReady signals that a playable is ready, and
 * startIntent packs its arguments into an IntentRequest. Every method logs a trace, then does its
 * work inside an executor block instead of on the calling thread.
 */
package ir.tapsell.mediation.billboard.internal

import android.webkit.JavascriptInterface

import ir.tapsell.mediation.billboard.LogTag
import ir.tapsell.mediation.core.internal.cpuExecutor
import ir.tapsell.mediation.core.internal.uiExecutor
import ir.tapsell.mediation.core.internal.log.Tlog

internal class JsBridge(
    private val onStartIntent: StartIntentHandler,
    private val onClose: CloseHandler,
    private val onPlayableReady: PlayableReadyHandler
) : WebviewListener {
    override val name: String = "JSInterface"


    @JavascriptInterface
    fun close() {
        // Dismissal goes through uiExecutor, and the element's own adId is passed back to it.
        uiExecutor {
            Tlog.trace(LogTag.T_BILLBOARD, LogTag.T_JAVASCRIPT, "Webview was closed successfully.")
            with(onClose) { element.dismissPage(element.adId) }
        }
    }

    @JavascriptInterface
    fun isReady() {
        cpuExecutor {
            Tlog.trace(LogTag.T_BILLBOARD, LogTag.T_JAVASCRIPT, "Webview playable is ready.")
            onPlayableReady.invoke()
        }
    }

    /**
     * All five arguments arrive as strings and go into IntentRequest unparsed.
     */
    @JavascriptInterface
    fun startIntent(
        actionType: String,
        uri: String,
        isService: String,
        requestCode: String,
        extra: String?
    ) {
        uiExecutor {
            Tlog.trace(
                LogTag.T_BILLBOARD,
                "Webview ad was clicked.",
                "ActionType" to actionType,
                "URI" to uri,
            )
            onStartIntent.invoke(
                IntentRequest(
                    actionType,
                    uri,
                    isService,
                    requestCode,
                    extra
                )
            )
        }
    }

}
