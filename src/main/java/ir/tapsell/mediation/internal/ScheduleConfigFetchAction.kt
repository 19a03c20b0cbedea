/*
 * Schedules the default waterfall fetch task only when the app status is not disabled and no
 * waterfall is cached yet.
 */
package ir.tapsell.mediation.internal

import ir.tapsell.mediation.core.getAppStatus

internal class ScheduleConfigFetchAction(private val manager: WaterfallManager) : () -> Unit {

    override fun invoke() {
        if (!(manager.tapsellConfig.getAppStatus().isDisabled or !manager.waterfalls.isEmpty())) {
            manager.taskScheduler.scheduleTask(DefaultWaterfallTaskOptions)
        }
    }
}
