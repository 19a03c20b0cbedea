package ir.tapsell.mediation.ad.request

import android.view.ViewGroup
import android.widget.FrameLayout

import ir.tapsell.mediation.ad.AdType

/**
 * What the app asks for: one ad of a type for a zone.
 */
sealed class AdRequest(val type: AdType, val zoneId: String) {
    /**
     * Pins the ad type to APP_OPEN, so callers choose only the zone id.
     */
    class AppOpen(zoneId: String) :
        AdRequest(
            AdType.APP_OPEN,
            zoneId
        )

    /**
     * Fixed to BANNER; bannerSize is held here and not passed to the base.
     */
    class Banner(zoneId: String, val bannerSize: BannerSize) :
        AdRequest(
            AdType.BANNER,
            zoneId
        )

    /**
     * Fixed to INTERSTITIAL, so only the zone id varies between requests.
     */
    class Interstitial(
        zoneId: String,
    ) :
        AdRequest(
            AdType.INTERSTITIAL,
            zoneId
        )

    /**
     * Fixed to NATIVE, so only the zone id varies between requests.
     */
    class Native(zoneId: String) :
        AdRequest(
            AdType.NATIVE,
            zoneId
        )

    /**
     * Sealed, so Default and Ima are the only pre-roll kinds; both are PRE_ROLL.
     */
    sealed class PreRoll(zoneId: String) : AdRequest(
        AdType.PRE_ROLL,
        zoneId
    ) {
        class Default(zoneId: String) : PreRoll(zoneId)

        /**
         * Only companionContainer may be null.
         */
        class Ima(
            zoneId: String,
            val container: ViewGroup,
            val companionContainer: ViewGroup?,
            val videoPlayer: FrameLayout,
            val videoPath: String,
        ) : PreRoll(zoneId)
    }

    /**
     * Fixed to REWARDED, so only the zone id varies between requests.
     */
    class Rewarded(zoneId: String) :
        AdRequest(
            AdType.REWARDED,
            zoneId
        )
}
