/*
 * Wraps InvalidatingView.invalidateSelf as a no-argument callback.
 */
package ir.tapsell.mediation.billboard.internal

internal class InvalidateAction(val view: InvalidatingView) : () -> Unit {

    override fun invoke() {
        view.invalidateSelf()
    }
}
