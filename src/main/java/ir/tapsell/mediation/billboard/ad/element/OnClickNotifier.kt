/*
 * Handles a click on an ad element. It logs the click and publishes the element tag on the ad's
 * click relay. It then either reports an ad click and opens the url, or turns an internal action
 * into a mute toggle or a page dismiss on the ad state notifier.
 */
package ir.tapsell.mediation.billboard.ad.element

import android.content.Context
import ir.tapsell.mediation.billboard.LogTag
import ir.tapsell.mediation.billboard.ad.state.AdStateNotifier
import ir.tapsell.mediation.billboard.internal.UrlLauncher
import ir.tapsell.mediation.core.internal.log.Tlog
import javax.inject.Inject
import ir.tapsell.mediation.utils.common.fetchOrCreate

internal class OnClickNotifier @Inject constructor(
    private val elementStateNotifier: ElementStateRegistry,
    private val adStateNotifier: AdStateNotifier
) {
    fun onClick(
        context: Context,
        adId: String,
        elementTag: String,
        onClick: OnClick
    ) {
        Tlog.debug(
            LogTag.T_BILLBOARD, LogTag.T_DRAW,
            "Element clicked",
            "Tag" to elementTag,
            "OnClick" to onClick.kind
        )
        // The tag is published for every click before the kind is checked, so internal and
        // no-action clicks also reach click listeners.
        elementStateNotifier.clickRelays.fetchOrCreate(adId).accept(elementTag)

        when (onClick) {
            is OnClick.External -> {
                // Only external clicks are reported as ad clicks, and the report is made before
                // the url is opened.
                adStateNotifier.triggerClick(adId, elementTag)
                UrlLauncher.open(context, onClick.url)
            }
            is OnClick.Internal -> {
                when (onClick.action) {
                    OnClick.Internal.Action.MUTE -> adStateNotifier.triggerMuteToggle(adId)
                    OnClick.Internal.Action.DISMISS -> adStateNotifier.triggerPageDismiss(adId)
                    OnClick.Internal.Action.NO_ACTION -> Unit
                }
            }
        }
    }
}
