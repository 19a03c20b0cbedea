package ir.tapsell.mediation.session.internal

import ir.tapsell.mediation.core.utils.common.now
import ir.tapsell.mediation.core.utils.common.seconds
import ir.tapsell.mediation.session.SessionException
import ir.tapsell.mediation.session.tasks.SessionEndTaskOptions

internal object SessionLogTags {
    const val session = "Session"
    const val lifecycle = "Lifecycle"
}

internal object SessionTaskKey {
    const val session = "tapsell_session_end_task"
}

/** Passes the flow updates of a pause, which start the session's end countdown. */
internal object SessionStartFilter : (Boolean) -> Boolean {
    override fun invoke(resumed: Boolean) = !resumed
}

/** Passes the flow updates of a resume, which cancel the countdown. */
internal object SessionCancelFilter : (Boolean) -> Boolean {
    override fun invoke(resumed: Boolean) = resumed
}

/**
 * Starts the countdown after which, with no activity resumed, the session ends (the config's
 * sessionEndThreshold, 30 seconds by default).
 */
internal class SessionStartHandler(private val sessionProvider: SessionProvider) : (Boolean) -> Unit {
    override fun invoke(resumed: Boolean) {
        val delay = sessionProvider.tapsellConfig.getTime("sessionEndThreshold", seconds(30L))
        sessionProvider.taskScheduler.scheduleTask(SessionEndTaskOptions(delay))
    }
}

/**
 * Adds the time since the paused activity's last resume to its duration.
 */
internal class ActivityPausedUpdater(private val sessionProvider: SessionProvider) : (String) -> Unit {
    override fun invoke(activityName: String) {
        val flow = sessionProvider.sessionFlow
        val last = flow.lastOrNull()
            ?: throw SessionException("An activity was paused with no activity in the session", mapOf("Activity" to activityName))
        if (last.activityName != activityName) {
            throw SessionException(
                "The paused activity is not the last resumed one",
                mapOf("Activity" to activityName, "Last Activity" to last.activityName),
            )
        }
        val pausedAt = now()
        last.duration += (pausedAt - last.endTime).toMillis()
        last.endTime = pausedAt
        flow.save()
        sessionProvider.durationUpdatedRelay.accept(Unit)
        sessionProvider.flowUpdatedRelay.accept(false)
    }
}
