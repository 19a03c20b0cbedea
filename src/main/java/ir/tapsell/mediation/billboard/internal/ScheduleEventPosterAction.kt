/*
 * Each time it receives Unit, schedules the event-upload task through WorkManager options built
 * from the configured retry count.
 */
package ir.tapsell.mediation.billboard.internal

internal class ScheduleEventPosterAction(
    private val dependencies: EventDependencies
) : (Unit) -> Unit {
    override fun invoke(it: Unit) {
        with(dependencies) {
            // 2 is passed as the default for eventRequestRetryCount.
            val maxRetryCount = billboardConfig.getInteger("eventRequestRetryCount", 2)
            taskScheduler.scheduleTask(
                EventPosterTaskOptions(
                    retryCount = maxRetryCount
                )
            )
        }
    }
}
