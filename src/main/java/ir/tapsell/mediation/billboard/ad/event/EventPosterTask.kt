/*
 * Runs a background task that sends billboard events. perform pulls the billboard component from
 * TapsellInternals and injects the sender. It then turns the outcome of sendInChunks into Success
 * or Retry.
 */
package ir.tapsell.mediation.billboard.ad.event

import android.content.Context
import androidx.work.WorkerParameters
import ir.tapsell.mediation.billboard.di.BillboardComponent
import ir.tapsell.mediation.billboard.internal.EventSender
import ir.tapsell.mediation.core.internal.TapsellException
import ir.tapsell.mediation.core.internal.TapsellInternals
import ir.tapsell.mediation.core.internal.task.CoroutineTapsellTask

internal class EventPosterTask(
    context: Context,
    workerParameters: WorkerParameters
) : CoroutineTapsellTask(
    "BillboardEventPoster",
    context,
    workerParameters
) {

    lateinit var postEventsUseCase: EventSender

    override suspend fun perform(): TaskResult {
        // Injection must happen before sendInChunks, because postEventsUseCase is lateinit. A
        // missing component ends the task with a TapsellException instead of a result.
        TapsellInternals.getComponent(BillboardComponent::class.java)?.let {
            it.inject(this)
        } ?: throw TapsellException("Error trying to retrieve billboard instance in event poster task")
        return if (postEventsUseCase.sendInChunks().isSuccess)
            TaskResult.Success
        else
            TaskResult.Retry
    }

    companion object {
        const val MAX_ATTEMPTS = 0
    }

}
