package ir.tapsell.mediation.di

import ir.tapsell.mediation.MediatorInitializer
import ir.tapsell.mediation.adnetwork.adapter.MediationInfoAdapter
import ir.tapsell.mediation.core.internal.init.TapsellModuleComponent
import ir.tapsell.mediation.flutter.MediatorFlutterBridge
import ir.tapsell.mediation.internal.AdNetworkConfig
import ir.tapsell.mediation.internal.AdRequestManager
import ir.tapsell.mediation.internal.AdapterRegistry
import ir.tapsell.mediation.internal.ConsentContext
import ir.tapsell.mediation.internal.CoreLifecycleHost
import ir.tapsell.mediation.internal.FlutterCommunicator
import ir.tapsell.mediation.internal.MediatorLifecycleHolder
import ir.tapsell.mediation.internal.ShowCourier
import ir.tapsell.mediation.internal.WaterfallManager
import ir.tapsell.mediation.tasks.AdNetworksConfigRequestTask
import ir.tapsell.mediation.tasks.ReportPosterTask

/**
 * The mediator module (TapsellComponent), registered under "Mediator".
 */
internal interface MediatorComponent : TapsellModuleComponent {
    fun adNetworkConfigProvider(): AdNetworkConfig
    fun adapterProvider(): AdapterRegistry
    fun bridge(): MediatorFlutterBridge
    fun flutterCommunicator(): FlutterCommunicator
    fun mediatorLifecycle(): CoreLifecycleHost
    fun requestCourier(): AdRequestManager
    fun showCourier(): ShowCourier
    fun initializationNotifier(): MediatorLifecycleHolder
    fun waterfallProvider(): WaterfallManager
    fun userConsentCourier(): ConsentContext
    fun mediationInfoAdapter(): MediationInfoAdapter
    fun inject(task: AdNetworksConfigRequestTask)
    fun inject(task: ReportPosterTask)
    fun inject(initializer: MediatorInitializer)
}
