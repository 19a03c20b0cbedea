/*
 * Lets a ButtonElement serve as a (Progress) -> Unit callback by forwarding each update to its
 * progressUpdate.
 */
package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.billboard.ad.element.button.ButtonElement

internal class ProgressUpdateHandler(
    private val element: ButtonElement
): (ProgressUpdate) -> Unit {

    override fun invoke(progress: ProgressUpdate) {
        element.progressUpdate(progress)
    }
}
