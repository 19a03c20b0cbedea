package ir.tapsell.mediation.sentry.data

/**
 * Adds a module's data to the Sentry reports.
 */
interface SentryDataProvider {
    fun provideData(): Map<String, Any?>
}
