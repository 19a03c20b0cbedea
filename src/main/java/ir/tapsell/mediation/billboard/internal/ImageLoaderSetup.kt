/*
 * Holds the context and client used to build loaders and offers tryCreate, which runs a loader
 * factory, logs whether that loader started or failed, and returns null instead of throwing.
 */
package ir.tapsell.mediation.billboard.internal

import android.content.Context
import ir.tapsell.mediation.core.LogTag
import ir.tapsell.mediation.core.internal.log.Tlog
import okhttp3.OkHttpClient

internal class ImageLoaderSetup(
    val context: Context,
    okHttpClient: OkHttpClient,
) {
    companion object {
        @JvmStatic
        fun tryCreate(name: String, factory: () -> ImageLoader): ImageLoader? =
            runCatching { factory() }
                .onSuccess { Tlog.debug(LogTag.T_UTILS, "Start using $name for image loader") }
                .onFailure { Tlog.debug(LogTag.T_UTILS, "Failed to initialize $name image loader") }
                .getOrNull()
    }
}
