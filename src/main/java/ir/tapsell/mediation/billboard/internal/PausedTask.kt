/*
 * Holds a paused runnable together with its remainedTime.
 */
package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.core.utils.common.Time

internal data class PausedTask(val todo: Runnable, val remainedTime: Time)
