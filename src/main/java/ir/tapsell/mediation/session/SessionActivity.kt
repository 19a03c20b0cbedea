package ir.tapsell.mediation.session

import ir.tapsell.mediation.core.internal.TapsellException
import ir.tapsell.mediation.core.utils.common.Time

/**
 * One activity of a session: when it was first resumed, when it was last resumed or paused, and
 * how long (ms) it has been in the foreground.
 */
data class SessionActivity(
    val activityName: String,
    val startTime: Time,
    var endTime: Time,
    var duration: Long,
)

/** A session update that could not be made; its details go to the log. */
class SessionException(message: String, val details: Map<String, Any?>) : TapsellException(message)
