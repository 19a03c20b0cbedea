package ir.tapsell.mediation.billboard.internal

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import ir.tapsell.mediation.core.utils.common.rx.BehaviorRelay

/** An object a web view's scripts can call, under its name. */
internal interface WebviewListener {
    val name: String
}

internal enum class WebviewState { IDLE, LOADED, FAILED, TERMINATED }

/** How a web view shows while its page loads. */
internal enum class WebviewConfig(private val visibility: Int) {
    VISIBLE(View.VISIBLE),
    GONE(View.GONE);

    fun toViewVisibility() = visibility
}

/** Runs what is handed to it at once, on the caller's thread. */
internal object WebViewScheduler {
    val scheduler = BehaviorRelay<Unit>().apply { accept(Unit) }
}

internal class PauseAction(private val element: UrlWebViewElement) : () -> Unit {
    override fun invoke() {
        element.controller?.execute("pause")
    }
}

internal class ResumeAction(private val element: UrlWebViewElement) : () -> Unit {
    override fun invoke() {
        element.controller?.execute("resume")
    }
}

/** An intent a playable's script asks for. */
internal data class IntentRequest(
    val actionType: String,
    val uri: String,
    val isService: String,
    val requestCode: String,
    val extra: String?,
)

/** Starts what a playable's script asks for, which counts as a click on the ad. */
internal class StartIntentHandler(private val element: UrlWebViewElement, private val context: Context) : (IntentRequest) -> Unit {
    override fun invoke(request: IntentRequest) {
        element.adStateNotifier.triggerClick(element.adId, element.tag)
        val intent = Intent(request.actionType, Uri.parse(request.uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        request.extra?.let { intent.putExtra(Intent.EXTRA_TEXT, it) }
        if (request.isService.toBoolean()) runCatching { context.startService(intent) } else UrlLauncher.startIntent(context, intent)
    }
}

internal class CloseHandler(val element: UrlWebViewElement)

/** A playable's readiness is only logged. */
internal class PlayableReadyHandler : () -> Unit {
    override fun invoke() = Unit
}
