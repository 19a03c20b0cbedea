package ir.tapsell.mediation.session

import android.app.Application
import android.content.Context
import ir.tapsell.mediation.core.di.CoreComponent
import ir.tapsell.mediation.core.internal.TapsellInternals
import ir.tapsell.mediation.core.internal.init.TapsellComponentInitializer
import ir.tapsell.mediation.sentry.di.SentryComponent
import ir.tapsell.mediation.session.di.SessionComponent
import ir.tapsell.mediation.session.internal.AppState
import ir.tapsell.mediation.session.internal.SessionIdProvider
import ir.tapsell.mediation.session.internal.SessionInitializerAction
import ir.tapsell.mediation.session.internal.SessionLifecycleCallbacks
import ir.tapsell.mediation.session.internal.SessionProvider
import ir.tapsell.mediation.session.internal.SessionSentryDataProvider
import ir.tapsell.mediation.session.lifecycle.AppLifecycleNotifier

/**
 * Starts the session module: it follows the app's activities through their resume and pause.
 */
class SessionInitializer : TapsellComponentInitializer() {
    internal lateinit var appState: AppState
    internal lateinit var sessionProvider: SessionProvider
    internal lateinit var sentryDataProvider: SessionSentryDataProvider

    override fun initialize(context: Context) {
        val core = TapsellInternals.requireComponent(CoreComponent::class.java)
        val sentry = TapsellInternals.requireComponent(SentryComponent::class.java)
        val notifier = AppLifecycleNotifier()
        val sessionIdProvider = SessionIdProvider(core.tapsellStorage())
        appState = AppState(notifier)
        sessionProvider = SessionProvider(notifier, sessionIdProvider, core.taskScheduler(), core.tapsellConfig(), core.tapsellStorage())
        sentryDataProvider = SessionSentryDataProvider(sessionIdProvider, sentry.sentry())

        val provider = sessionProvider
        TapsellInternals.registerComponent(
            TapsellInternals.SESSION,
            SessionComponent::class.java,
            object : SessionComponent {
                override fun sessionProvider() = provider
            },
        )
        SessionInitializerAction(this)()
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(SessionLifecycleCallbacks(notifier))
    }
}
