/*
 * Image loader backed by Glide, where preloading does nothing and each load attaches a listener
 * before writing into the view.
 */
package ir.tapsell.mediation.billboard.internal

import android.widget.ImageView
import com.bumptech.glide.Glide

internal class GlideImageLoader : ImageLoader {

    override fun preload(url: String) {
    }

    override fun load(
        imageView: ImageView,
        url: String,
        onReady: ClearImageAction,
        onFailure: ImageLoadFailureHandler,
    ) {
        // Glide ties the request to the lifecycle that owns this view.
        Glide.with(imageView)
            .asDrawable()
            .load(url)
            .listener(GlideImageListener(onFailure, onReady))
            .into(imageView)
    }
}
