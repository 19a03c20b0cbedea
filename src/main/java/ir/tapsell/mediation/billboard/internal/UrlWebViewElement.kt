package ir.tapsell.mediation.billboard.internal

import android.content.Context
import android.view.View
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintSet

import ir.tapsell.mediation.billboard.ad.element.ElementAppearance
import ir.tapsell.mediation.core.internal.TapsellException
import ir.tapsell.mediation.core.utils.common.rx.justDo

internal class UrlWebViewElement(
    params: WebViewElementParams,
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

    private var controller: WebviewManager? = null

    override fun appear(context: Context, onAppeared: ElementAppearance) {
        val layout = view as? FrameLayout ?: run {
            reportError(TapsellException("View not created on `Appear` call."))
            return
        }

        val container = WebViewContainer(context).apply {
            val startIntentHandler = StartIntentHandler(this@UrlWebViewElement, context)
            val closeHandler = CloseHandler(this@UrlWebViewElement)
            val playableReadyHandler = PlayableReadyHandler()
            val jsBridge = JsBridge(startIntentHandler, closeHandler, playableReadyHandler)
            jsInterface = jsBridge
            parentLayout = layout
            onErrorCallback = PageLoadListener(this@UrlWebViewElement)
            onLoadCallback = AppearedLoadHandler(this@UrlWebViewElement, onAppeared, layout)
        }
        controller = WebviewManager(container).also {
            it.load(loadUrl)
        }
    }


    override fun destroy() {
        controller?.destroy()
        controller = null
    }
}
