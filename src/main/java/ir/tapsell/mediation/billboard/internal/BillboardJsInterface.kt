/*
 * Receives calls from a WebView's JavaScript through its @JavascriptInterface methods and relays
 * them to the two constructor callbacks. A successful show is only logged. A show failure and an
 * element click both move onto uiExecutor: the failure message goes to onFailure, and the click's
 * JSON is parsed by a lazily built Moshi adapter into an OnClick that is passed to onClick.
 * Logging is always handed to cpuExecutor.
 */
package ir.tapsell.mediation.billboard.internal

import android.webkit.JavascriptInterface
import ir.tapsell.mediation.billboard.LogTag
import ir.tapsell.mediation.billboard.ad.element.OnClick
import ir.tapsell.mediation.core.di.CoreComponent
import ir.tapsell.mediation.core.internal.TapsellException
import ir.tapsell.mediation.core.internal.TapsellInternals
import ir.tapsell.mediation.core.internal.cpuExecutor
import ir.tapsell.mediation.core.internal.log.Tlog
import ir.tapsell.mediation.core.internal.uiExecutor

internal class BillboardJsInterface(
    val onClick: ElementClickAction,
    val onFailure: WebviewShowFailureAction
): WebviewListener {

    /**
     * Built on the first click rather than at construction; if the core component or its Moshi
     * instance is missing, it throws TapsellException inside that click's uiExecutor block.
     */
    private val moshiAdapter by lazy {
        TapsellInternals.getComponent(CoreComponent::class.java)?.tapsellMoshi()
            ?.adapter(OnClick::class.java) ?: throw TapsellException("Unable to get billboard component in webview interface.")
    }

    @JavascriptInterface
    fun onAdShowSuccess() {
        cpuExecutor {
            Tlog.trace(LogTag.T_BILLBOARD, LogTag.T_JAVASCRIPT, "Webview ad was shown successfully.")
        }
    }

    @JavascriptInterface
    fun onAdShowFailure(message: String) {
        uiExecutor {
            cpuExecutor {
                Tlog.error(LogTag.T_BILLBOARD, LogTag.T_JAVASCRIPT, "Failure called from JS.", "Message" to message)
            }
            onFailure(message)
        }
    }

    @JavascriptInterface
    fun click(elementId: String, onClick: String) {
        uiExecutor {
            cpuExecutor(ElementClickLogAction(elementId, onClick))
            val adapter = moshiAdapter
            // A JSON null literal makes fromJson return null, which becomes a TapsellException
            // that carries the raw string.
            val clickInfoEntity = adapter.fromJson(onClick) ?: throw TapsellException("Invalid value was received in webview ad on click info: $onClick")
            this.onClick(clickInfoEntity)
        }
    }

    override val name: String
        get() = "BillboardJSInterface"
}
