package ir.tapsell.mediation.billboard.ad.element

import android.content.Context
import android.view.View

class AppearCallback(
    private val element: Element,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // The state is APPEARED even when canAppear keeps the view hidden.
        element.setState(Element.ElementState.APPEARED)

        if (element.canAppear(context)) {
            element.view?.visibility = View.VISIBLE
        }
    }
}
