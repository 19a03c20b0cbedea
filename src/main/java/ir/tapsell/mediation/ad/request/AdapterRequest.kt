package ir.tapsell.mediation.ad.request

import android.view.ViewGroup
import android.widget.FrameLayout

import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.adnetwork.AdOptions
import ir.tapsell.mediation.internal.AdapterRequestData

/**
 * What an adapter is asked for: an ad of a type for a zone, for the given mediation request ids.
 */
sealed class AdapterRequest(
    mediationRequestIds: List<String>,
    type: AdType,
    zoneId: String,
) : AdapterRequestData(mediationRequestIds, type, zoneId) {
    /**
     * Fixed to APP_OPEN; the ids and zone id go to the base unchanged.
     */
    class AppOpen(
        mediationRequestIds: List<String>,
        zoneId: String,
    ) : AdapterRequest(
        mediationRequestIds,
        AdType.APP_OPEN,
        zoneId
    )

    /**
     * Fixed to BANNER; bannerSize is held here and not passed to the base.
     */
    class Banner(
        mediationRequestIds: List<String>,
        zoneId: String,
        val bannerSize: BannerSize
    ) : AdapterRequest(
        mediationRequestIds,
        AdType.BANNER,
        zoneId
    )

    /**
     * Fixed to INTERSTITIAL; the ids and zone id go to the base unchanged.
     */
    class Interstitial(
        mediationRequestIds: List<String>,
        zoneId: String,
    ) : AdapterRequest(
        mediationRequestIds,
        AdType.INTERSTITIAL,
        zoneId
    )

    /**
     * If options is omitted, each construction builds a new AdOptions.Native(false); videoOnly
     * defaults to false.
     */
    class Native(
        mediationRequestIds: List<String>,
        zoneId: String,
        val videoOnly: Boolean = false,
        val options: AdOptions.Native = AdOptions.Native(false)
    ) : AdapterRequest(
        mediationRequestIds,
        AdType.NATIVE,
        zoneId
    )

    /**
     * Sealed, so Default and Ima are the only adapter pre-roll kinds; both are PRE_ROLL.
     */
    sealed class PreRoll(
        mediationRequestIds: List<String>,
        zoneId: String
    ) : AdapterRequest(
        mediationRequestIds,
        AdType.PRE_ROLL,
        zoneId
    ) {
        class Default(
            mediationRequestIds: List<String>,
            zoneId: String
        ) : PreRoll(
            mediationRequestIds,
            zoneId
        )

        /**
         * Only companionContainer may be null; the container, player and path are required.
         */
        class Ima(
            mediationRequestIds: List<String>,
            zoneId: String,
            val container: ViewGroup,
            val companionContainer: ViewGroup?,
            val videoPlayer: FrameLayout,
            val videoPath: String,
        ) : PreRoll(
            mediationRequestIds,
            zoneId
        )
    }

    /**
     * Fixed to REWARDED; the ids and zone id go to the base unchanged.
     */
    class Rewarded(
        mediationRequestIds: List<String>,
        zoneId: String,
    ) : AdapterRequest(
        mediationRequestIds,
        AdType.REWARDED,
        zoneId
    )
}
