/*
 * Opens a URL in another app through view intents, trying a chain of fallbacks. For a
 * bazaar-scheme link it first targets one fixed package, then rebuilds the link as an https page
 * on a fixed host, using its id parameter as a path segment. Finally, for any URL, it sends a
 * plain view intent. The first intent that starts ends the chain, and the final error is logged
 * only when every attempt fails.
 */
package ir.tapsell.mediation.billboard.internal

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import ir.tapsell.mediation.billboard.LogTag
import ir.tapsell.mediation.core.internal.log.Tlog

internal object UrlLauncher {

    fun open(context: Context, url: String) {
        val parsed = Uri.parse(url)
        if (parsed.scheme == "bazaar") {
            val directIntent = buildViewIntent(parsed).setPackage(BAZAAR_PACKAGE)
            if (startIntent(context, directIntent)) return

            // Each name is kept once with the first value getQueryParameter returns, so ?id=a&id=b
            // yields id=a.
            val queryParams = parsed.queryParameterNames
                .associateWith { parsed.getQueryParameter(it) }
            // A missing or blank id skips the web fallback and goes straight to the plain intent.
            val adId = queryParams["id"]
                ?.takeIf { it.isNotBlank() }

            if (adId != null) {
                val fallbackIntent = buildViewIntent(
                    Uri.Builder()
                        .scheme("https")
                        .authority("cafebazaar.ir")
                        .appendPath("app")
                        .appendPath(adId)
                        .apply {
                            // The remaining query parameters are carried over to the web page
                            (queryParams - "id").forEach { (key, value) -> appendQueryParameter(key, value) }
                        }
                        .build(),
                )
                if (startIntent(context, fallbackIntent)) return
            }
        }

        if (startIntent(context, buildViewIntent(parsed))) return

        Tlog.error(LogTag.T_BILLBOARD, "Unable to launch intent for url: $url")
    }

    /**
     * Any exception from startActivity, such as no app handling the intent, is logged and reported
     * as false so open can try the next intent.
     */
    fun startIntent(context: Context, intent: Intent): Boolean {
        val result = runCatching {
            context.startActivity(intent)
            true
        }
        result.exceptionOrNull()?.let {
            Tlog.error(
                LogTag.T_BILLBOARD,
                "Unable to launch intent for url ${intent.data}: $it",
            )
        }
        return result.getOrDefault(false)
    }

    fun buildViewIntent(uri: Uri): Intent = Intent(Intent.ACTION_VIEW, uri).apply {
        // NEW_TASK lets the activity start from a context that is not an Activity, such as the
        // application context.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // Referrer headers handed to the browser
        putExtra(
            "com.android.browser.headers",
            Bundle().apply {
                putString("Referer", "exampleads")
                putString("Referrer", "exampleads")
            },
        )
    }

    private const val BAZAAR_PACKAGE = "com.farsitel.bazaar"
}
