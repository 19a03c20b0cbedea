package ir.tapsell.mediation.billboard.internal

/**
 * Returns a new loader on each call; used as the Glide factory for tryCreate.
 */
internal object GlideLoaderFactory : () -> ImageLoader {

    override fun invoke(): ImageLoader {
        return GlideImageLoader()
    }
}
