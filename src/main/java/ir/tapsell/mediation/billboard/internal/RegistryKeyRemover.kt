/*
 * Drops all listeners stored under an ad id; unknown ids are ignored.
 */
package ir.tapsell.mediation.billboard.internal

internal class RegistryKeyRemover(private val registry: ListenerRegistry) : (String) -> Unit {
    override fun invoke(adId: String) {
        registry.listeners.remove(adId)
    }
}
