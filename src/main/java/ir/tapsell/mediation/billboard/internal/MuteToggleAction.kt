/*
 * Asks the element's web content to toggle mute, and does nothing while no bridge is open.
 */
package ir.tapsell.mediation.billboard.internal

internal class MuteToggleAction(private val element: BillboardElement) : (Unit) -> Unit {
    override fun invoke(p1: Unit) {
        element.webViewBridge?.execute("toggleMuteState")
    }
}
