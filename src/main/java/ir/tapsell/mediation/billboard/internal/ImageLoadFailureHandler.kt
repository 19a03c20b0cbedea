/*
 * Failure callback for an image element's load: it reports a fixed show failure to the element,
 * ignoring the incoming throwable, and then clears the view.
 */
package ir.tapsell.mediation.billboard.internal

import android.widget.ImageView
import ir.tapsell.mediation.billboard.ad.element.image.ImageElement
import ir.tapsell.mediation.core.internal.TapsellException

internal class ImageLoadFailureHandler(
    private val element: ImageElement,
    val imageView: ImageView,
) : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        element.handleShowFailure(TapsellException("Element image could not be downloaded."))
        imageView.clear()
    }
}
