/*
 * A billboard element that shows web content inside a FrameLayout through a WebviewManager bridge.
 * appear builds the web view container with click, failure and load callbacks, then opens loadUrl.
 * Resume, pause and mute are forwarded to the page as JavaScript calls, and onDestroy closes the
 * bridge.
 */
package ir.tapsell.mediation.billboard.internal

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintSet
import ir.tapsell.mediation.billboard.ad.element.AppearCallback
import ir.tapsell.mediation.core.internal.TapsellException

internal class BillboardElement(
    params: WebViewElementCommonParams,
    private val loadUrl: String,
    val loadContent: String
) : WebViewElement(params) {
    lateinit var adMutationNotifier: AdRelayRegistry

    var webViewBridge: WebviewManager? = null

    init {
        // Injection must run before register, since reading the lateinit adMutationNotifier
        // earlier throws.
        component.inject(this)
        adMutationNotifier.subscribe(adId, MuteToggleAction(this))
    }

    override fun createView(context: Context): View {
        return FrameLayout(context)
    }

    override fun appear(context: Context, onAppeared: AppearCallback) {
        // appear needs the FrameLayout from createView. Without it, an error is reported and
        // nothing loads.
        val layout = view as? FrameLayout
        if (layout == null) {
            handleShowFailure(TapsellException("View not created on `Appear` call."))
            return
        }
        // The manager is stored in webViewBridge before open(loadUrl), so the load callback can
        // reach it through element.webViewBridge.
        WebViewContainer(context)
            .also {
                it.javascriptInterface = BillboardJsInterface(
                    ElementClickAction(this, context),
                    WebviewShowFailureAction(this)
                )
                it.parentLayout = layout
                it.onErrorCallback = JavascriptLoadFailureAction(this)
                it.onLoadCallback = WebviewLoadedAction(this, onAppeared, layout)
            }
            .let(::WebviewManager)
            .also { webViewBridge = it }
            .load(loadUrl)
    }


    override fun onDisappear() {

    }

    override fun onResume() {
        webViewBridge?.execute("resume")
    }

    override fun onPause() {
        webViewBridge?.execute("pause")
    }

    override fun onDestroy() {
        // Clearing the bridge makes later pause, resume and mute calls no-ops until appear opens a
        // new one.
        webViewBridge?.terminate()
        webViewBridge = null
    }

    override fun applyConstraints(context: Context, constraintSet: ConstraintSet) {
        // ignored.
    }
}
