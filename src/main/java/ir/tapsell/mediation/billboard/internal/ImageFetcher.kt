/*
 * Downloads an image by URL on the IO dispatcher and shows it in an ImageView, as an animated GIF
 * drawable when possible, otherwise as a bitmap. The in-flight map holds at most one call per URL,
 * and cancel stops that call by URL. Results and failures reach callers on the main thread.
 */
package ir.tapsell.mediation.billboard.internal

import android.graphics.BitmapFactory
import android.widget.ImageView
import ir.tapsell.mediation.core.LogTag
import ir.tapsell.mediation.core.internal.log.Tlog
import ir.tapsell.mediation.core.network.NoStandardHeaders
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import pl.droidsonroids.gif.GifDrawable

internal class ImageFetcher(private val client: OkHttpClient) : ImageLoader {
    /**
     * SupervisorJob keeps one failed download from cancelling the others in this scope.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val activeCalls = ConcurrentHashMap<String, Call>()

    override fun load(
        imageView: ImageView,
        url: String,
        onSuccessOptions: ClearImageAction,
        onFailureOptions: ImageLoadFailureHandler,
    ) {
        if (url.isBlank()) {
            return
        }
        val call = client.newCall(
            Request.Builder()
                .url(url)
                .tag(NoStandardHeaders::class.java, NoStandardHeaders())
                .build()
        )
        // A second load for a URL already downloading returns without running its call, so only
        // the first caller's view and handlers get the result.
        if (activeCalls.putIfAbsent(url, call) != null) {
            Tlog.warn(LogTag.T_UTILS, "A download for the provided image url was already running.")
            return
        }

        Tlog.trace(LogTag.T_UTILS, "Starting to download an image.")

        scope.launch {
            val imageBytes = try {
                CallAwaiter.await(call).bytes()
            } catch (e: Throwable) {
                Tlog.error(
                    LogTag.T_UTILS,
                    "Unable to fetch image from network.",
                    e,
                    "Url" to url
                )
                // Handlers and views are touched only on the main thread.
                withContext(Dispatchers.Main) {
                    onFailureOptions(e)
                }
                // The two-argument remove drops the entry only if it still maps to this call, so a
                // newer call for the same URL stays tracked.
                activeCalls.remove(url, call)
                return@launch
            }

            Tlog.trace(LogTag.T_UTILS, "Image loaded from network successfully.", "Url" to url)

            // Bytes that are not a GIF are decoded as a bitmap
            val gif = try {
                GifDrawable(imageBytes)
            } catch (e: Throwable) {
                null
            }

            if (gif == null) {
                // Null means the bytes are not a decodable bitmap either, which goes to the
                // failure handler.
                val bitmap = BitmapFactory.decodeStream(imageBytes.inputStream())
                withContext(Dispatchers.Main) {
                    if (bitmap == null) {
                        onFailureOptions(IllegalStateException("Unable to decode the downloaded image."))
                    } else {
                        imageView.show(bitmap, onSuccessOptions)
                    }
                }
            } else {
                withContext(Dispatchers.Main) {
                    imageView.show(gif, onSuccessOptions)
                }
            }
            activeCalls.remove(url, call)
        }
    }

    /**
     * A cancelled call makes execute throw, so a download still in progress ends through its
     * failure handler.
     */
    override fun cancel(url: String) {
        activeCalls.remove(url)?.cancel()
    }
}
