/*
 * Starts one load for a batch of mediation ids and asks the loader for as many ads as there are
 * ids.
 */
package ir.tapsell.mediation.adapter.billboard.internal

import ir.tapsell.mediation.billboard.ad.load.AdLoader
import ir.tapsell.mediation.billboard.ad.load.AdRequest

import java.util.LinkedList

internal class QueuedAdLoader(
    private val adLoader: AdLoader,
) {
    fun load(
        request: AdRequest,
        mediationIds: List<String>,
        listener: MediationAdCallback,
    ) {
        // Copying the ids into a new queue leaves the caller's list unchanged while results poll
        // ids off.
        val idsQueue = LinkedList(mediationIds)
        adLoader.loadAd(
            request,
            mediationIds.size,
            QueuedAdLoadListener(idsQueue, listener),
        )
    }
}
