package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.billboard.BillboardCoreInitializer
import ir.tapsell.mediation.billboard.ad.FullScreenAdActivity
import ir.tapsell.mediation.billboard.ad.ShowCourier
import ir.tapsell.mediation.billboard.ad.callback.AdCallbacks
import ir.tapsell.mediation.billboard.ad.draw.AbstractOnboardAdsHolder
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerResolver
import ir.tapsell.mediation.billboard.ad.element.ElementStateRegistry
import ir.tapsell.mediation.billboard.ad.element.OnClickNotifier
import ir.tapsell.mediation.billboard.ad.element.button.ButtonElement
import ir.tapsell.mediation.billboard.ad.element.image.ImageElement
import ir.tapsell.mediation.billboard.ad.event.EventPosterTask
import ir.tapsell.mediation.billboard.ad.load.AdLoader
import ir.tapsell.mediation.billboard.ad.load.AvailableAdsHolder
import ir.tapsell.mediation.billboard.ad.state.AdStateNotifier
import ir.tapsell.mediation.billboard.di.BillboardComponent
import ir.tapsell.mediation.billboard.tasks.BillboardConfigFetchTask
import ir.tapsell.mediation.billboard.tasks.CallbackCallerTask
import ir.tapsell.mediation.billboard.tasks.CallbackReportPosterTask
import ir.tapsell.mediation.core.di.CoreComponent
import ir.tapsell.mediation.core.network.model.DeviceInfoModelProvider

/**
 * The in-house ad network's object graph, written by hand: one instance of each, made on first
 * use.
 */
internal class BillboardComponentImpl(
    val coreComponent: CoreComponent,
    private val onboardAdsHolder: AbstractOnboardAdsHolder,
) : BillboardComponent {
    private val context get() = coreComponent.context()
    private val adStateNotifier by lazy { AdStateNotifier() }
    private val elementStateRegistry by lazy { ElementStateRegistry(adStateNotifier) }
    private val onClickNotifier by lazy { OnClickNotifier(elementStateRegistry, adStateNotifier) }
    private val progressRelayRegistry by lazy { ProgressRelayRegistry(adStateNotifier) }
    private val mediaPlayerStateNotifier by lazy { MediaPlayerStateNotifier(adStateNotifier) }
    private val triggerResolver by lazy {
        TriggerResolver(adStateNotifier, elementStateRegistry, progressRelayRegistry, mediaPlayerStateNotifier)
    }
    private val elementRenderer by lazy { ElementRenderer(context, triggerResolver) }
    private val pauseLayoutDrawer by lazy { PauseLayoutDrawer(context, elementRenderer) }
    private val bannerSizes by lazy { ListenerCleaner(adStateNotifier) }
    private val drawCallbackRegistry by lazy { DrawCallbackRegistry(adStateNotifier) }
    private val listenerRegistry by lazy { ListenerRegistry(adStateNotifier) }
    private val adRelayRegistry by lazy { AdRelayRegistry(adStateNotifier) }
    private val elementRegistry by lazy { ElementRegistry(adStateNotifier) }
    private val billboardConfig by lazy { BillboardConfig(coreComponent.tapsellStorage(), coreComponent.tapsellMoshi()) }
    private val repository by lazy {
        BillboardRepository(
            AdFactory(), DeviceInfoModelProvider(context), billboardConfig,
            coreComponent.tapsellMoshi(), coreComponent.serviceGenerator(),
        )
    }
    private val availableAdsHolder by lazy { AvailableAdsHolder(bannerSizes) }
    private val adLoader by lazy { AdLoader(repository, availableAdsHolder) }
    private val showCourier by lazy { ShowCourier(context, availableAdsHolder, onboardAdsHolder, adStateNotifier) }
    private val eventStore by lazy { EventStore(billboardConfig, coreComponent.tapsellMoshi(), coreComponent.tapsellStorage()) }
    private val callbackReporter by lazy {
        CallbackReporter(
            coreComponent.taskScheduler(), repository, billboardConfig,
            coreComponent.tapsellMoshi(), coreComponent.tapsellStorage(),
        )
    }
    private val adCallbacks by lazy {
        AdCallbacks(adStateNotifier, onboardAdsHolder, coreComponent.taskScheduler(), billboardConfig, coreComponent.tapsellStorage())
    }
    private val configProvider by lazy {
        ConfigProvider(
            coreComponent.taskScheduler(), repository, billboardConfig,
            coreComponent.coreLifecycle(), coreComponent.userIdProvider(),
        )
    }
    private val imageLoader by lazy { ImageLoaderFactoryProvider({ context }, this).get() }

    override fun adStateNotifier() = adStateNotifier
    override fun triggerResolver() = triggerResolver
    override fun layoutDrawHelper() = elementRenderer
    override fun pauseLayoutDrawer() = pauseLayoutDrawer
    override fun elementStateNotifier() = elementStateRegistry
    override fun onClickNotifier() = onClickNotifier
    override fun bannerAdSizeHolder() = bannerSizes
    override fun orientationChangeNotifier() = drawCallbackRegistry
    override fun backButtonClickListener() = listenerRegistry
    override fun adLoader() = adLoader
    override fun availableAdsHolder() = availableAdsHolder
    override fun showCourier() = showCourier

    override fun inject(initializer: BillboardCoreInitializer) {
        initializer.callbackCaller = adCallbacks
        initializer.configProvider = configProvider
        initializer.eventCoordinator =
            EventDependencies(coreComponent.taskScheduler(), billboardConfig, adStateNotifier, onboardAdsHolder, eventStore)
        initializer.callbackReporter = callbackReporter
        initializer.adDrawer = OnboardAdLookup(context, adStateNotifier, onboardAdsHolder)
        initializer.impressionDetector = ImpressionTracker(context, adStateNotifier, onboardAdsHolder, billboardConfig)
        initializer.backButtonClickListener = listenerRegistry
        initializer.orientationChangeNotifier = drawCallbackRegistry
        initializer.rewardNotifier = RewardNotifier(adStateNotifier, onboardAdsHolder)
    }

    override fun inject(activity: FullScreenAdActivity) {
        activity.onboardAdsHolder = onboardAdsHolder
        activity.stateHolder = adStateNotifier
        activity.backButtonClickNotifier = listenerRegistry
        activity.orientationChangeNotifier = drawCallbackRegistry
    }

    override fun inject(element: ButtonElement) {
        element.progressNotifier = progressRelayRegistry
    }

    override fun inject(element: ImageElement) {
        element.imageLoader = imageLoader
    }

    override fun inject(element: ProgressElement) {
        element.progressNotifier = progressRelayRegistry
    }

    override fun inject(element: IconElement) {
        element.mutationNotifier = adRelayRegistry
    }

    override fun inject(element: BillboardElement) {
        element.adMutationNotifier = adRelayRegistry
    }

    override fun inject(element: VideoElement) {
        element.mediaNotifier = mediaPlayerStateNotifier
        element.mutationNotifier = adRelayRegistry
        element.videoPlaybackNotifier = elementRegistry
    }

    override fun inject(task: EventPosterTask) {
        task.postEventsUseCase = EventSender(eventStore, repository, billboardConfig)
    }

    override fun inject(task: BillboardConfigFetchTask) {
        task.configProvider = configProvider
    }

    override fun inject(task: CallbackCallerTask) {
        task.callbacks = adCallbacks
        task.repository = repository
        task.reporter = callbackReporter
    }

    override fun inject(task: CallbackReportPosterTask) {
        task.reporter = callbackReporter
    }
}
