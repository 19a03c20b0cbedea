/*
 * Callback that drops the redraw action registered for an ad id.
 */
package ir.tapsell.mediation.billboard.internal

internal class RemoveAdCallback(private val registry: DrawCallbackRegistry) :
    Function1<String, Unit> {
    override fun invoke(adId: String) {
        registry.drawCallbacks.remove(adId)
    }
}
