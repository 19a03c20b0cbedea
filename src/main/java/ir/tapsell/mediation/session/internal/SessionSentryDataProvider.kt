/*
 * Reports the session count to Sentry as the stored session number plus one, so the default of -1
 * reports 0.
 */
package ir.tapsell.mediation.session.internal

import ir.tapsell.mediation.sentry.Sentry
import ir.tapsell.mediation.sentry.data.SentryDataProvider

internal class SessionSentryDataProvider(
    val sessionIdProvider: SessionIdProvider,
    val sentry: Sentry
) : SentryDataProvider {
    override fun provideData(): Map<String, Any> {
        val sessionCount = sessionIdProvider.sessionNumber + 1
        return mapOf("Session Count" to sessionCount)
    }
}
