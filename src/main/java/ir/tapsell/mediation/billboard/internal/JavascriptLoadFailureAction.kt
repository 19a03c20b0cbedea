/*
 * Reports a JavaScript load error through the element, keeping the original throwable as the cause
 * of the TapsellException.
 */
package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.core.internal.TapsellException

internal class JavascriptLoadFailureAction(private val element: WebViewElement) :
    (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        element.handleShowFailure(TapsellException("Javascript load failure", error))
    }
}
