/*
 * Fails a native ad listener with a fixed internal-error message saying that no ad matched the
 * given id.
 */
package ir.tapsell.mediation.adapter.billboard.internal

import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener

internal class NativeAdNotFoundAction(
    private val listener: AdapterAdStateListener.Native,
) : () -> Unit {
    override operator fun invoke() {
        listener.onAdFailed(
            "Internal Error: No ad was found with the provided id.",
        )
    }
}
