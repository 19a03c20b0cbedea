/*
 * Dagger factory that picks an image loader: Coil first, then Glide, and if both fail, an
 * ImageFetcher built on the core OkHttp client.
 */
package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.core.LogTag
import ir.tapsell.mediation.core.internal.log.Tlog
import android.content.Context
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

internal class ImageLoaderFactoryProvider(
    private val contextProvider: Provider<Context>,
    private val appComponent: BillboardComponentImpl,
) : Factory<ImageLoader> {

    override fun get(): ImageLoader {
        val context = contextProvider.get()
        val okHttpClient = Preconditions.checkNotNullFromComponent(appComponent.coreComponent.okhttpClient())
        val setup = ImageLoaderSetup(context, okHttpClient)
        // Each tryCreate returns null on any throw, such as a missing library class, so the elvis
        // chain falls through to the next loader.
        val imageLoader = ImageLoaderSetup.tryCreate("Coil") {
            CoilImageLoader(setup.context)
        } ?: ImageLoaderSetup.tryCreate("Glide", GlideLoaderFactory)
        ?: ImageFetcher(okHttpClient).also {
            Tlog.debug(LogTag.T_UTILS, "Start using Basic image loader as fallback")
        }

        return Preconditions.checkNotNullFromProvides(imageLoader)
    }
}
