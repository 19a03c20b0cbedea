/*
 * Triggers destroy for one ad id on the session's show courier state notifier.
 */
package ir.tapsell.mediation.adapter.billboard.internal

internal class DestroyAdAction(
    private val session: BillboardSession,
    private val adId: String,
) : () -> Unit{
    override operator fun invoke() {
        session.showCourier.stateNotifier.triggerDestroy(adId)
    }
}
