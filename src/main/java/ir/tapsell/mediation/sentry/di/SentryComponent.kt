package ir.tapsell.mediation.sentry.di

import ir.tapsell.mediation.core.internal.init.TapsellModuleComponent
import ir.tapsell.mediation.sentry.Sentry
import ir.tapsell.mediation.sentry.tasks.SentryLogPosterTask
import ir.tapsell.mediation.sentry.tasks.SentryReportTask

/**
 * The Sentry module, registered under "Sentry".
 */
internal interface SentryComponent : TapsellModuleComponent {
    fun sentry(): Sentry
    fun inject(task: SentryLogPosterTask)
    fun inject(task: SentryReportTask)
}
