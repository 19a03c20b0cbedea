package ir.tapsell.mediation.session.tasks

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkerParameters
import ir.tapsell.mediation.core.internal.TapsellInternals
import ir.tapsell.mediation.core.internal.log.Tlog
import ir.tapsell.mediation.core.internal.task.BasicTapsellTask
import ir.tapsell.mediation.core.internal.task.OneTimeTaskOptions
import ir.tapsell.mediation.core.internal.task.TaskResult
import ir.tapsell.mediation.core.utils.common.Time
import ir.tapsell.mediation.session.di.SessionComponent
import ir.tapsell.mediation.session.internal.SessionLogTags
import ir.tapsell.mediation.session.internal.SessionStop
import ir.tapsell.mediation.session.internal.SessionTaskKey

/**
 * Ends the session when no activity resumed within the countdown: the flow is emptied, so the
 * next resume starts a new session with a new id and number.
 */
internal class SessionEndTask(context: Context, workerParameters: WorkerParameters) :
    BasicTapsellTask("SessionEnd", context, workerParameters) {

    override fun perform(result: TaskResult) {
        val sessionProvider = TapsellInternals.getComponent(SessionComponent::class.java)?.sessionProvider()
            ?: return result.failure()
        val flow = sessionProvider.sessionFlow
        val ids = sessionProvider.sessionIdProvider
        Tlog.debug(
            SessionLogTags.session,
            "Session ended",
            "Session" to SessionStop(ids.sessionId, ids.sessionNumber, ArrayList(flow), flow.sumOf { it.duration }),
        )
        flow.clear()
        ids.needsNewSessionId = true
        result.success()
    }
}

internal class SessionEndTaskOptions(private val delay: Time) : OneTimeTaskOptions() {
    override fun task() = SessionEndTask::class
    override fun taskId() = SessionTaskKey.session
    override fun initialDelay() = delay
    override fun existingWorkPolicy() = ExistingWorkPolicy.REPLACE
}
