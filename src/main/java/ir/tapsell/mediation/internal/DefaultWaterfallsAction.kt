/*
 * Receives the default waterfalls keyed by zone id, logs how many arrived and completes the task
 * result.
 */
package ir.tapsell.mediation.internal

import ir.tapsell.mediation.LogTag
import ir.tapsell.mediation.ad.waterfall.Waterfall
import ir.tapsell.mediation.core.internal.log.Tlog
import ir.tapsell.mediation.core.internal.task.TaskResult

internal class DefaultWaterfallsAction(
    private val manager: WaterfallManager,
    private val result: TaskResult
) : (Map<String, Waterfall>) -> Unit {

    override fun invoke(defaultWaterfalls: Map<String, Waterfall>) {
        Tlog.debug(
            LogTag.T_MEDIATOR,
            LogTag.T_WATERFALL,
            "Default waterfall was captured for all zones",
            "ZoneCount" to defaultWaterfalls.size
        )
        // Only zones with no cached waterfall are filled, so an existing entry is never
        // overwritten by its default. For example, cache {A} plus defaults {A, B} adds only B.
        manager.waterfalls.putAll(defaultWaterfalls.filter { it.key !in manager.waterfalls })
        result.success()
    }
}
