/*
 * Lets a ButtonElement serve as a (Progress) -> Unit callback by forwarding each update to its
 * progressUpdate.
 */
package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.billboard.ad.element.button.ButtonElement

class ProgressUpdateHandler(
    private val element: ButtonElement
): (Progress) -> Unit {

    override fun invoke(progress: Progress) {
        element.progressUpdate(progress)
    }
}
