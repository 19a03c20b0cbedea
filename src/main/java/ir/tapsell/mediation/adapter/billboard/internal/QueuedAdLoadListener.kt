/*
 * Success and failure each consume one queued id, so results pair with ids in queue order.
 */
package ir.tapsell.mediation.adapter.billboard.internal

import ir.tapsell.mediation.billboard.ad.load.AdLoadListener

import java.util.LinkedList

/**
 * Matches each load result to the oldest pending mediation request id.
 */
internal class QueuedAdLoadListener(
    private val pendingIds: LinkedList<String>,
    private val callback: MediationAdCallback,
) : AdLoadListener {
    override fun onFailure(message: String) {
        // Once the queue is empty, poll returns null and any further result is dropped: with ids
        // [a, b], a third result reaches no callback.
        val id = pendingIds.poll()
        if (id != null) {
            callback.onFailure(id, message)
        }
    }

    override fun onLoad(adId: String) {
        pendingIds.poll()?.let { id ->
            callback.onSuccess(id, adId)
        }
    }
}
