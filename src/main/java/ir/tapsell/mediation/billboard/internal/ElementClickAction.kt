/*
 * Forwards a click reported by the web content to the element, ignoring the OnClick value and
 * using the captured context.
 */
package ir.tapsell.mediation.billboard.internal

import android.content.Context
import ir.tapsell.mediation.billboard.ad.element.OnClick

internal class ElementClickAction(
    private val element: BillboardElement,
    private val context: Context
) : (OnClick) -> Unit {
    override fun invoke(p1: OnClick) {
        element.handleClick(context)
    }
}
