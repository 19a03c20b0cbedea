/*
 * Builds a full-size, centred WebView that runs JavaScript, sends console output to
 * ConsoleLogChromeClient and swallows user input, so the page can be driven only from code through
 * evaluate.
 */
package ir.tapsell.mediation.billboard.internal

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout

@SuppressLint("SetJavaScriptEnabled")
internal class BillboardWebView(context: Context) : WebView(context) {

    init {

        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER
        )

        settings.javaScriptEnabled = true
        webChromeClient = ConsoleLogChromeClient(this)

        clearCache(true)
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW

        disableInteractions()
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
    }

    private fun disableInteractions() {
        isClickable = false
        isEnabled = false
        isLongClickable = false
        setOnLongClickListener { true }
        setOnClickListener { }
        // Returning true consumes every touch, so none reaches the page content.
        setOnTouchListener { _, _ ->
            performClick()
            true
        }
    }

    /**
     * Calls a page function with each param wrapped in backticks as a JavaScript template literal,
     * e.g. evaluate("show", "a", "b") runs show(`a`,`b`); the script's result is ignored.
     */
    fun evaluate(name: String, vararg params: String) {
        evaluateJavascript(params.joinToString(prefix = "$name(", separator = ",", postfix = ")") {
            "`$it`"
        }, null)
    }
}
