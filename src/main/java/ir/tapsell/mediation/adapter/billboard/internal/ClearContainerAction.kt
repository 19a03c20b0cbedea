/*
 * Removes every view from a native ad container when invoked, leaving the container itself in
 * place.
 */
package ir.tapsell.mediation.adapter.billboard.internal

import ir.tapsell.mediation.ad.views.ntv.NativeAdViewContainer

internal class ClearContainerAction(
    private val container: NativeAdViewContainer,
) : () -> Unit {
    override operator fun invoke() {
        container.removeAllViews()
    }
}
