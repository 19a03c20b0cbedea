/*
 * Builds the diagnostic data that the crash-reporting provider attaches: counts of stored reports
 * per report class, and the proxy domains and failures gathered since the last call.
 */
package ir.tapsell.mediation.internal

import ir.tapsell.mediation.report.ReportManager
import ir.tapsell.mediation.sentry.Sentry
import ir.tapsell.mediation.sentry.data.SentryDataProvider

internal class ReportDataProvider(
    private val sentry: Sentry,
    private val reportManager: ReportManager,
    private val proxyManager: ProxyManager,
) : SentryDataProvider {

    override fun provideData(): Map<String, Any?> {
        return mapOf(
            "MediationReportsStorage" to reportManager.reports.toList()
                .groupBy {
                    // Reports are grouped by class simple name and only counted, so two reports of
                    // one class and one of another yield a map of 2 and 1.
                    it::class.simpleName
                }.mapValues {
                    it.value.size
                },
            "MediationNotProxiedDomains" to proxyManager.notProxiedDomains.toList().also { proxyManager.notProxiedDomains.clear() },
            "MediationProxyFailure" to proxyManager.proxyFailures.toMap().also { proxyManager.proxyFailures.clear() }.mapKeys { it.key.toString() }
        )
    }

}
