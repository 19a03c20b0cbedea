/*
 * Builds the billboard dependency graph and then starts its background work. buildComponent must
 * run before initialize, because the injected fields read by initialize are only set inside
 * buildComponent. initialize stores the application key, sets up config fetch and sync tasks, and
 * attaches handlers to the ad state notifiers of several injected collaborators. It also debounces
 * the event and callback-report relays into poster tasks. Events or reports that are already
 * stored are scheduled for posting at once. extendMoshi adds the billboard adapters to the shared
 * TapsellMoshi instance.
 */
package ir.tapsell.mediation.billboard

import ir.tapsell.mediation.adnetwork.config.AdNetworkConfig
import ir.tapsell.mediation.billboard.ad.callback.AdCallbacks
import ir.tapsell.mediation.billboard.ad.draw.AbstractOnboardAdsHolder
import ir.tapsell.mediation.billboard.ad.event.ClickEventListener
import ir.tapsell.mediation.billboard.ad.event.DismissEventListener
import ir.tapsell.mediation.billboard.ad.event.ImpressionEventListener
import ir.tapsell.mediation.billboard.ad.event.ShowFailureEventListener
import ir.tapsell.mediation.billboard.di.BillboardComponent
import ir.tapsell.mediation.billboard.internal.AdDrawerDestroyHandler
import ir.tapsell.mediation.billboard.internal.AdDrawerPageDismissHandler
import ir.tapsell.mediation.billboard.internal.AdDrawerPauseHandler
import ir.tapsell.mediation.billboard.internal.AdDrawerResumeHandler
import ir.tapsell.mediation.billboard.internal.AppConfig
import ir.tapsell.mediation.billboard.internal.BillboardComponentImpl
import ir.tapsell.mediation.billboard.internal.BillboardMoshiEnhancer
import ir.tapsell.mediation.billboard.internal.CallbackReportDebounceHandler
import ir.tapsell.mediation.billboard.internal.CallbackReportPosterOptions
import ir.tapsell.mediation.billboard.internal.CallbackReporter
import ir.tapsell.mediation.billboard.internal.CallbackShowInitHandler
import ir.tapsell.mediation.billboard.internal.ConfigFetchTask
import ir.tapsell.mediation.billboard.internal.ConfigProvider
import ir.tapsell.mediation.billboard.internal.ConfigSyncTaskHolder
import ir.tapsell.mediation.billboard.internal.ConfigUpdateListener
import ir.tapsell.mediation.billboard.internal.DrawCallbackRegistry
import ir.tapsell.mediation.billboard.internal.EventDependencies
import ir.tapsell.mediation.billboard.internal.EventPosterTaskOptions
import ir.tapsell.mediation.billboard.internal.ImpressionAdIdHandler
import ir.tapsell.mediation.billboard.internal.ImpressionTracker
import ir.tapsell.mediation.billboard.internal.ListenerRegistry
import ir.tapsell.mediation.billboard.internal.OnboardAdInitializer
import ir.tapsell.mediation.billboard.internal.OnboardAdLookup
import ir.tapsell.mediation.billboard.internal.RegistryKeyRemover
import ir.tapsell.mediation.billboard.internal.RemoveAdCallback
import ir.tapsell.mediation.billboard.internal.RewardCompletionHandler
import ir.tapsell.mediation.billboard.internal.RewardNotifier
import ir.tapsell.mediation.billboard.internal.ScheduleEventPosterAction
import ir.tapsell.mediation.billboard.internal.ShowFailureAction
import ir.tapsell.mediation.billboard.internal.UserIdAvailableHandler
import ir.tapsell.mediation.core.di.CoreComponent
import ir.tapsell.mediation.core.internal.TapsellInternals
import ir.tapsell.mediation.core.moshi.TapsellMoshi
import ir.tapsell.mediation.core.utils.common.days
import ir.tapsell.mediation.core.utils.common.millis
import ir.tapsell.mediation.core.utils.common.minutes
import ir.tapsell.mediation.core.utils.common.rx.justDo
import ir.tapsell.mediation.di.MediatorComponent
import dagger.internal.Preconditions
import javax.inject.Inject
import ir.tapsell.mediation.sentry.di.SentryComponent
import ir.tapsell.mediation.session.di.SessionComponent

internal class BillboardCoreInitializer {

    /**
     * Set by component.inject(this) in buildComponent. Reading this or any other lateinit field
     * below before that call throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var callbackCaller: AdCallbacks
    @Inject
    lateinit var configProvider: ConfigProvider
    @Inject
    lateinit var eventCoordinator: EventDependencies
    @Inject
    lateinit var callbackReporter: CallbackReporter
    @Inject
    lateinit var adDrawer: OnboardAdLookup
    @Inject
    lateinit var impressionDetector: ImpressionTracker
    @Inject
    lateinit var backButtonClickListener: ListenerRegistry
    @Inject
    lateinit var orientationChangeNotifier: DrawCallbackRegistry
    @Inject
    lateinit var rewardNotifier: RewardNotifier

    /**
     * Fetches the mediator, session, core and sentry components already registered in
     * TapsellInternals and validates them with the holder. It then builds the component from the
     * core component and the holder, injects this object and registers the result.
     */
    fun buildComponent(onboardAdsHolder: AbstractOnboardAdsHolder): BillboardComponent {
        // checkNotNull throws NullPointerException if the lookup yields null, so startup fails
        // here rather than later inside the graph.
        val mediatorComponent = Preconditions.checkNotNull(TapsellInternals.requireComponent(MediatorComponent::class.java))
        val sessionComponent = Preconditions.checkNotNull(TapsellInternals.requireComponent(SessionComponent::class.java))
        val coreComponent = Preconditions.checkNotNull(TapsellInternals.requireComponent(CoreComponent::class.java))
        val sentryComponent = Preconditions.checkNotNull(TapsellInternals.requireComponent(SentryComponent::class.java))
        val holder = Preconditions.checkNotNull(onboardAdsHolder)

        // All dependencies of the component must be present
        Preconditions.checkBuilderRequirement(holder, AbstractOnboardAdsHolder::class.java)
        // Dagger's checkBuilderRequirement throws IllegalStateException naming the class when a
        // value is null. With the checks above, this is a second guard against missing
        // dependencies.
        Preconditions.checkBuilderRequirement(coreComponent, CoreComponent::class.java)
        Preconditions.checkBuilderRequirement(sentryComponent, SentryComponent::class.java)
        Preconditions.checkBuilderRequirement(sessionComponent, SessionComponent::class.java)
        Preconditions.checkBuilderRequirement(mediatorComponent, MediatorComponent::class.java)

        return BillboardComponentImpl(
            coreComponent,
            holder,
        ).also { component ->
            component.inject(this)
            // Registered under the name "Billboard" and keyed by BillboardComponent, so later
            // lookups by that class return this instance.
            TapsellInternals.registerComponent(
                "Billboard",
                BillboardComponent::class.java,
                component
            )
        }
    }

    /**
     * Returns whatever enhance returns after applying BillboardMoshiEnhancer.
     */
    fun extendMoshi(moshi: TapsellMoshi) = moshi.enhance(
        BillboardMoshiEnhancer
    )

    fun initialize(config: AdNetworkConfig) {

        // The application id is stored before any task below is scheduled.
        AppConfig.applicationId = config.key

        configProvider.apply {
            // A missing flag counts as false. When the flag is on, the fetch period comes from
            // configUpdateInterval and defaults to one day. When it is off, any periodic fetch
            // registered under "billboard_config_fetch_task" is cancelled.
            if (billboardConfig.getBoolean("configUpdateEnabled", false)) {
                taskScheduler.schedulePeriodicTask(
                    ConfigFetchTask(billboardConfig.getTime("configUpdateInterval", days(1)))
                )
            } else {
                taskScheduler.cancelTask("billboard_config_fetch_task")
            }
            // The handler receives configProvider and runs once the core lifecycle reports that a
            // user id is available.
            coreLifecycle.waitForUserIdAvailability(
                UserIdAvailableHandler(configProvider)
            )
            billboardConfig.onConfigUpdate(ConfigUpdateListener(configProvider))
            // The one-shot sync task is scheduled whether or not periodic fetching is enabled.
            taskScheduler.scheduleTask(ConfigSyncTaskHolder)
        }


        // Six lifecycle handlers are registered on the drawer's notifier, each holding the same
        // adDrawer, so show, resume, pause, page dismiss, failure and destroy all reach one shared
        // instance.
        adDrawer.stateNotifier.apply {
            onShowInit(OnboardAdInitializer(adDrawer))
            onResume(AdDrawerResumeHandler(adDrawer))
            onPageDismiss(AdDrawerPageDismissHandler(adDrawer))
            onPause(AdDrawerPauseHandler(adDrawer))
            onShowFailure(ShowFailureAction(adDrawer))
            onDestroy(AdDrawerDestroyHandler(adDrawer))
        }

        impressionDetector.adStateNotifier.onShowInit(
            ImpressionAdIdHandler(impressionDetector)
        )

        backButtonClickListener.adStateNotifier.onDestroy(
            RegistryKeyRemover(backButtonClickListener)
        )

        orientationChangeNotifier.adStateNotifier.onDestroy(
            RemoveAdCallback(orientationChangeNotifier)
        )

        rewardNotifier.adStateNotifier.onDismiss(
            RewardCompletionHandler(rewardNotifier)
        )

        eventCoordinator.apply {
            // With the default 300 ms window, emissions at 0, 100 and 250 ms collapse into one
            // emission about 550 ms, so a burst of ad events schedules the poster only once.
            eventRelay.debounce(billboardConfig.getTime("eventDebounceTime", millis(300)))
                .justDo(ScheduleEventPosterAction(eventCoordinator))

            adStateNotifier.onImpression(ImpressionEventListener(eventCoordinator))
            adStateNotifier.onShowFailure(ShowFailureEventListener(eventCoordinator))
            adStateNotifier.onClick(ClickEventListener(eventCoordinator))
            adStateNotifier.onDismiss(DismissEventListener(eventCoordinator))

            // Events persisted before this call are posted right away instead of waiting for a new
            // event. The task allows eventRequestRetryCount retries, with 2 as the default.
            if (eventStore.eventList.isNotEmpty()) {
                taskScheduler.scheduleTask(
                    EventPosterTaskOptions(
                        billboardConfig.getInteger(
                            "eventRequestRetryCount",
                            2
                        )
                    )
                )
            }
        }

        // CallbackShowInitHandler is bound to callbackCaller and runs on each show-init transition
        // of its lifecycle.
        callbackCaller.lifecycle.onShowInit(
            CallbackShowInitHandler(callbackCaller)
        )

        callbackReporter.apply {
            // Reports are batched over a much longer quiet window, three minutes by default, than
            // the 300 ms used for events.
            reportRelay.debounce(billboardConfig.getTime("callbackReportDebounceTime", minutes(3)))
                .justDo(CallbackReportDebounceHandler(callbackReporter))

            // Reports left pending from earlier are sent at startup without waiting for the
            // debounce window.
            if (reports.isNotEmpty()) {
                taskScheduler.scheduleTask(CallbackReportPosterOptions)
            }
        }

    }

}
