/*
 * Bridges Glide request results to the billboard's image-failure handler and view-clearing action.
 */
package ir.tapsell.mediation.billboard.internal

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

internal class GlideImageListener(
    private val onFailure: ImageLoadFailureHandler,
    val onReady: ClearImageAction,
) : RequestListener<Drawable> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean,
    ): Boolean {
        // A null Glide exception is replaced, so the handler always receives a throwable.
        onFailure(e ?: Exception("failed without information"))
        // Returning false lets Glide still run its own target handling for the failure.
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean,
    ): Boolean {
        onReady.imageView.clear()
        return false
    }
}
