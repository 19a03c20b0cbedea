/*
 * Shows a billboard element by loading a URL into a WebView container placed inside a FrameLayout.
 * appear wires a JsBridge with start-intent, close and playable-ready handlers into the container.
 * It then hands the container to a WebviewManager that loads the URL. The manager stays in
 * controller until onDestroy terminates it. Pause and resume are queued on WebViewScheduler
 * instead of running directly.
 */
package ir.tapsell.mediation.billboard.internal

import android.content.Context
import android.view.View
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintSet

import ir.tapsell.mediation.billboard.ad.draw.animation.AnimationHelper
import ir.tapsell.mediation.billboard.ad.element.AppearCallback
import ir.tapsell.mediation.core.internal.TapsellException
import ir.tapsell.mediation.core.utils.common.rx.justDo

internal class UrlWebViewElement(
    params: WebViewElementCommonParams,
    private val loadUrl: String,
) : WebViewElement(params) {

    override fun applyConstraints(context: Context, constraintSet: ConstraintSet) {}

    override fun onDisappear() {}

    override fun onPause() {
        WebViewScheduler.scheduler.justDo { PauseAction(this@UrlWebViewElement).invoke() }
    }

    override fun onResume() {
        WebViewScheduler.scheduler.justDo { ResumeAction(this@UrlWebViewElement).invoke() }
    }

    override fun createView(context: Context): View = FrameLayout(context)

    internal var controller: WebviewManager? = null

    override fun appear(context: Context, onAppeared: AppearCallback) {
        // appear depends on createView having produced the FrameLayout; if it has not, the show
        // fails and nothing is loaded.
        val layout = view as? FrameLayout ?: run {
            handleShowFailure(TapsellException("View not created on `Appear` call."))
            return
        }

        val container = WebViewContainer(context).apply {
            val startIntentHandler = StartIntentHandler(this@UrlWebViewElement, context)
            val closeHandler = CloseHandler(this@UrlWebViewElement)
            val playableReadyHandler = PlayableReadyHandler()
            val jsBridge = JsBridge(startIntentHandler, closeHandler, playableReadyHandler)
            javascriptInterface = jsBridge
            parentLayout = layout
            onErrorCallback = JavascriptLoadFailureAction(this@UrlWebViewElement)
            // onAppeared fires only from the page load callback, followed by the entry animation
            // on the layout.
            onLoadCallback = { onAppeared(); AnimationHelper.play(layout, animation) }
        }
        controller = WebviewManager(container).also {
            it.load(loadUrl)
        }
    }


    override fun onDestroy() {
        controller?.terminate()
        controller = null
    }
}
