package ir.tapsell.mediation.ad.request

import android.view.ViewGroup
import android.widget.FrameLayout

import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.internal.tpslr

/**
 * Sealed, so Default and Ima are the only pre-roll kinds; both are PRE_ROLL.
 */
sealed class `AdRequest$PreRoll`(zoneId: String) : tpslr(
    AdType.PRE_ROLL,
    zoneId
) {
    class Default(zoneId: String) : `AdRequest$PreRoll`(zoneId)

    /**
     * Only companionContainer may be null.
     */
    class Ima(
        zoneId: String,
        val container: ViewGroup,
        val companionContainer: ViewGroup?,
        val videoPlayer: FrameLayout,
        val videoPath: String,
    ) : `AdRequest$PreRoll`(zoneId)
}
