package ir.tapsell.mediation.ad.request

import android.view.ViewGroup
import android.widget.FrameLayout

import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.internal.tpslag

/**
 * Sealed, so Default and Ima are the only adapter pre-roll kinds; both are PRE_ROLL.
 */
sealed class `AdapterRequest$PreRoll`(
    mediationRequestIds: List<String>,
    zoneId: String
) : tpslag(
    mediationRequestIds,
    AdType.PRE_ROLL,
    zoneId
) {
    class Default(
        mediationRequestIds: List<String>,
        zoneId: String
    ) : `AdapterRequest$PreRoll`(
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
    ) : `AdapterRequest$PreRoll`(
        mediationRequestIds,
        zoneId
    )
}
