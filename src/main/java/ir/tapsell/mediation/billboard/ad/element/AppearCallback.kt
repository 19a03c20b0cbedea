/*
 * Marks the element as appeared when invoked, and makes its view visible only if the element
 * reports it is shown for the context.
 */
package ir.tapsell.mediation.billboard.ad.element

import android.content.Context
import android.view.View

class AppearCallback(
    private val element: Element,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        element.setAppearanceState(Element.AppearanceState.APPEARED)

        if (element.isShownFor(context)) {
            element.view?.visibility = View.VISIBLE
        }
    }
}
