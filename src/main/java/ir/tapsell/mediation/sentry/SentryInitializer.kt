package ir.tapsell.mediation.sentry

import android.content.Context
import ir.tapsell.mediation.core.di.CoreComponent
import ir.tapsell.mediation.core.internal.TapsellInternals
import ir.tapsell.mediation.core.internal.init.TapsellComponentInitializer
import ir.tapsell.mediation.core.internal.log.Tlog
import ir.tapsell.mediation.sentry.di.SentryComponent
import ir.tapsell.mediation.sentry.internal.SentryComponentImpl
import ir.tapsell.mediation.sentry.internal.SentryReporter
import ir.tapsell.mediation.sentry.tasks.SentryLogPosterTaskOptions
import ir.tapsell.mediation.sentry.tasks.SentryReportTaskOptions

/**
 * Starts the Sentry module: log entries marked for Sentry are kept and posted by a task, and the
 * modules' data is reported once a day.
 */
class SentryInitializer : TapsellComponentInitializer() {
    override fun initialize(context: Context) {
        val core = TapsellInternals.requireComponent(CoreComponent::class.java)
        val component = SentryComponentImpl(core)
        TapsellInternals.registerComponent(TapsellInternals.SENTRY, SentryComponent::class.java, component)

        val reporter = component.sentryReportProvider.get() as SentryReporter
        val scheduler = core.taskScheduler()
        Tlog.sentryReporter = { item ->
            reporter.report(item)
            scheduler.scheduleTask(SentryLogPosterTaskOptions)
        }
        scheduler.scheduleTask(SentryReportTaskOptions)
    }
}
