package ir.tapsell.mediation.sentry

import ir.tapsell.mediation.sentry.data.SentryDataProvider
import ir.tapsell.mediation.sentry.internal.ReportDataCollector

/**
 * The Sentry module's face to the other modules.
 */
class Sentry internal constructor(private val collector: ReportDataCollector) {
    fun registerDataProvider(provider: SentryDataProvider) = collector.register(provider)
}
