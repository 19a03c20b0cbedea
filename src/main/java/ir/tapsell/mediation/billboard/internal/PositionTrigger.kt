/*
 * Pairs a playback position with the callback to run there.
 */
package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.core.utils.common.Time

internal data class PositionTrigger(
    val position: Time,
    val callback: () -> Unit
)
