/*
 * Implements ImageLoader with one Coil loader that is also able to decode animated images. load
 * enqueues a request that targets the view and watches the request's job. When the job completes
 * without error, it calls clear on the view held by clearAction. Otherwise it passes the throwable
 * to the error callback. preload does nothing.
 */
package ir.tapsell.mediation.billboard.internal

import android.content.Context
import android.os.Build
import android.widget.ImageView
import coil.ComponentRegistry
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest

/**
 * Uses the coil library to load images.
 */
internal class CoilImageLoader(context: Context) : ImageLoader {
    private val imageLoader: coil.ImageLoader = coil.ImageLoader.Builder(context)
        .components(
            ComponentRegistry.Builder()
                .apply {
                    // ImageDecoderDecoder relies on the platform ImageDecoder, available from
                    // Android P (API 28); older versions fall back to GifDecoder.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        add(ImageDecoderDecoder.Factory())
                    } else {
                        add(GifDecoder.Factory())
                    }
                }
                .build()
        )
        .build()

    override fun preload(url: String) {
        // Do nothing.
    }

    override fun load(imageView: ImageView, url: String, clearAction: ClearImageAction, errorCallback: ImageLoadFailureHandler) {
        val job = imageLoader.enqueue(
            ImageRequest.Builder(imageView.context)
                .data(url)
                .target(imageView)
                .build()
        ).job

        // A null throwable means the job finished normally; any cancellation or load error arrives
        // as non-null.
        job.invokeOnCompletion { throwable ->
            if (throwable == null) {
                clearAction.imageView.clear()
            } else {
                errorCallback(throwable)
            }
        }
    }
}
