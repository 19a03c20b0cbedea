/*
 * Wraps a show-failure message from the web content in a TapsellException and reports it through
 * the element.
 */
package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.core.internal.TapsellException

internal class WebviewShowFailureAction(private val element: BillboardElement) :
    (String) -> Unit {
    override fun invoke(message: String) {
        element.handleShowFailure(TapsellException("Webview ad show failure: $message"))
    }
}
