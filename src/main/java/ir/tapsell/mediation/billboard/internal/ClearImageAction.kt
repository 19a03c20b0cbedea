/*
 * Wraps clearing one image view as a no-argument callback.
 */
package ir.tapsell.mediation.billboard.internal

import android.widget.ImageView

internal class ClearImageAction(val imageView: ImageView) : () -> Unit {

    override fun invoke() {
        imageView.clear()
    }
}
