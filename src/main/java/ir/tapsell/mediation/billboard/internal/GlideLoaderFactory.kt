package ir.tapsell.mediation.billboard.internal

import com.bumptech.glide.Glide

/**
 * Returns a new loader on each call; used as the Glide factory for tryCreate.
 */
internal object GlideLoaderFactory : () -> ImageLoader {

    override fun invoke(): ImageLoader {
        // Glide is touched here, so an app without it fails this factory and the next is tried.
        Glide::class.java.name
        return GlideImageLoader()
    }
}
