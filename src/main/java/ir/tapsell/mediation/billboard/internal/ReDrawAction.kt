/*
 * Callable wrapper that redraws the given full-screen ad when invoked.
 */
package ir.tapsell.mediation.billboard.internal

internal class ReDrawAction(private val fullScreenAd: FullScreenOnboardAd) : Function0<Unit> {
    override fun invoke() {
        fullScreenAd.reDraw()
    }
}
