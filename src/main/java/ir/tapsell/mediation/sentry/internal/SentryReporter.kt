package ir.tapsell.mediation.sentry.internal

import ir.tapsell.mediation.core.internal.log.LogItem
import ir.tapsell.mediation.sentry.data.SentryDataProvider

/**
 * The log entries marked for Sentry, waiting for SentryLogPosterTask.
 */
internal class SentryReporter {
    private val pending = mutableListOf<LogItem>()

    fun report(item: LogItem) = synchronized(pending) { pending += item }

    fun takePending(): List<LogItem> = synchronized(pending) { pending.toList().also { pending.clear() } }

    fun putBack(items: List<LogItem>) = synchronized(pending) { pending.addAll(0, items) }
}

/**
 * The modules' data providers; their data goes with every report.
 */
internal class ReportDataCollector {
    private val providers = mutableListOf<SentryDataProvider>()

    fun register(provider: SentryDataProvider) = synchronized(providers) { providers += provider }

    fun collect(): Map<String, Any?> = synchronized(providers) { providers.toList() }
        .fold(linkedMapOf()) { data, provider -> data.apply { putAll(provider.provideData()) } }
}
