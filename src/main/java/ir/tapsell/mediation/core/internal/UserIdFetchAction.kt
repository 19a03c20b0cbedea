/*
 * A callable that asks UserIdProvider to schedule the periodic user id fetch task.
 */
package ir.tapsell.mediation.core.internal

import ir.tapsell.mediation.core.user.UserIdProvider

internal class UserIdFetchAction(private val provider: UserIdProvider) : () -> Unit {
    override fun invoke() = provider.scheduleUserIdFetchPeriodicTaskIfEnabled()
}
