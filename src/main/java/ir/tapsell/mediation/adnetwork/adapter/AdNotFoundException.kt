/*
 * Thrown when an ad id matches no held ad; the message names network, type, stage (SHOW by
 * default) and the id.
 */
package ir.tapsell.mediation.adnetwork.adapter

import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.core.internal.TapsellException

open class AdNotFoundException(
    adNetwork: AdNetwork.Name,
    type: AdType,
    adId: String,
    stage: ErrorStage = ErrorStage.SHOW
) : TapsellException("$adNetwork $type ad $stage was requested, but no ad was found with the provided id: $adId.")
