/*
 * Turns the periodic config fetch on or off from the stored billboard config each time it is
 * invoked.
 */
package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.core.utils.common.days

internal class ConfigUpdateListener(
    private val receiver: ConfigProvider,
) : () -> Unit {
    override fun invoke() {
        // A missing flag counts as false, so the periodic fetch is cancelled unless the config
        // enables it.
        if (receiver.billboardConfig.getBoolean("configUpdateEnabled", false)) {
            receiver.taskScheduler.schedulePeriodicTask(
                ConfigFetchTask(
                    receiver.billboardConfig.getTime(
                        "configUpdateInterval",
                        days(1L)
                    )
                )
            )
        } else {
            receiver.taskScheduler.cancelTask("billboard_config_fetch_task")
        }
    }
}
