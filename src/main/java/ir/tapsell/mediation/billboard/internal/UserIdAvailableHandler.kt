/*
 * Schedules a one-time config fetch, but only when the user id has changed.
 */
package ir.tapsell.mediation.billboard.internal

internal class UserIdAvailableHandler(
    private val provider: ConfigProvider
): () -> Unit {
    override fun invoke() {
        if (provider.userIProvider.isUserIdChanged()) {
            provider.taskScheduler.scheduleTask(ConfigSyncTaskHolder)
        }
    }
}
