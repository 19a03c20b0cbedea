/*
 * Runs every resume listener of the given ad without removing any, so each later resume fires them
 * again. An unknown id does nothing.
 */
package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.billboard.ad.state.AdStateNotifier

internal class SpecificAdResumeHandler(
    val notifier: AdStateNotifier
) : (String) -> Unit {
    override fun invoke(adId: String) {
        notifier.specificAdResumeListeners[adId]?.forEach {
            it.invoke()
        }
    }
}
