package ir.tapsell.mediation.billboard.di

import ir.tapsell.mediation.billboard.BillboardCoreInitializer
import ir.tapsell.mediation.billboard.ad.FullScreenAdActivity
import ir.tapsell.mediation.billboard.ad.ShowCourier
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerResolver
import ir.tapsell.mediation.billboard.ad.element.ElementStateRegistry
import ir.tapsell.mediation.billboard.ad.element.OnClickNotifier
import ir.tapsell.mediation.billboard.ad.element.button.ButtonElement
import ir.tapsell.mediation.billboard.ad.element.image.ImageElement
import ir.tapsell.mediation.billboard.ad.event.EventPosterTask
import ir.tapsell.mediation.billboard.ad.load.AdLoader
import ir.tapsell.mediation.billboard.ad.load.AvailableAdsHolder
import ir.tapsell.mediation.billboard.ad.state.AdStateNotifier
import ir.tapsell.mediation.billboard.internal.BillboardElement
import ir.tapsell.mediation.billboard.internal.DrawCallbackRegistry
import ir.tapsell.mediation.billboard.internal.ElementRenderer
import ir.tapsell.mediation.billboard.internal.IconElement
import ir.tapsell.mediation.billboard.internal.ListenerCleaner
import ir.tapsell.mediation.billboard.internal.ListenerRegistry
import ir.tapsell.mediation.billboard.internal.PauseLayoutDrawer
import ir.tapsell.mediation.billboard.internal.ProgressElement
import ir.tapsell.mediation.billboard.internal.VideoElement
import ir.tapsell.mediation.billboard.tasks.BillboardConfigFetchTask
import ir.tapsell.mediation.billboard.tasks.CallbackCallerTask
import ir.tapsell.mediation.billboard.tasks.CallbackReportPosterTask
import ir.tapsell.mediation.core.internal.init.TapsellModuleComponent

/**
 * The in-house ad network's module, registered under "Billboard": its shared objects, and what
 * its activity, elements and tasks are given.
 */
internal interface BillboardComponent : TapsellModuleComponent {
    fun adStateNotifier(): AdStateNotifier
    fun triggerResolver(): TriggerResolver
    fun layoutDrawHelper(): ElementRenderer
    fun pauseLayoutDrawer(): PauseLayoutDrawer
    fun elementStateNotifier(): ElementStateRegistry
    fun onClickNotifier(): OnClickNotifier
    fun bannerAdSizeHolder(): ListenerCleaner
    fun orientationChangeNotifier(): DrawCallbackRegistry
    fun backButtonClickListener(): ListenerRegistry
    fun adLoader(): AdLoader
    fun availableAdsHolder(): AvailableAdsHolder
    fun showCourier(): ShowCourier
    fun inject(initializer: BillboardCoreInitializer)
    fun inject(activity: FullScreenAdActivity)
    fun inject(element: ButtonElement)
    fun inject(element: ImageElement)
    fun inject(element: ProgressElement)
    fun inject(element: IconElement)
    fun inject(element: BillboardElement)
    fun inject(element: VideoElement)
    fun inject(task: EventPosterTask)
    fun inject(task: BillboardConfigFetchTask)
    fun inject(task: CallbackCallerTask)
    fun inject(task: CallbackReportPosterTask)
}
