package ir.tapsell.mediation.adapter.billboard

import android.content.Context
import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.adapter.billboard.flutter.BillboardFlutterBridge
import ir.tapsell.mediation.adapter.billboard.internal.AdComponents
import ir.tapsell.mediation.adapter.billboard.internal.AdStateRegistrar
import ir.tapsell.mediation.adapter.billboard.internal.BillboardBannerAdapter
import ir.tapsell.mediation.adapter.billboard.internal.BillboardComponent
import ir.tapsell.mediation.adapter.billboard.internal.BillboardComponentImpl
import ir.tapsell.mediation.adapter.billboard.internal.BillboardFlutterCommunicator
import ir.tapsell.mediation.adapter.billboard.internal.BillboardInterstitialAdapter
import ir.tapsell.mediation.adapter.billboard.internal.BillboardRewardedAdapter
import ir.tapsell.mediation.adapter.billboard.internal.BillboardSession
import ir.tapsell.mediation.adapter.billboard.internal.NativeAdResolver
import ir.tapsell.mediation.adapter.billboard.internal.OnboardAdsHolder
import ir.tapsell.mediation.adapter.billboard.internal.QueuedAdLoader
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.adapter.AdapterRegistry
import ir.tapsell.mediation.adnetwork.adapter.init.AdapterInitializer
import ir.tapsell.mediation.adnetwork.config.AdNetworkConfig
import ir.tapsell.mediation.billboard.BillboardCoreInitializer
import ir.tapsell.mediation.core.di.CoreComponent
import ir.tapsell.mediation.core.internal.TapsellInternals
import ir.tapsell.mediation.di.MediatorComponent
import javax.inject.Provider

/**
 * Starts the in-house ad network when the mediator finds it enabled: its module, then its
 * adapters of the four ad types, handed back to the mediator.
 */
class BillboardAdapterInitializer : AdapterInitializer() {
    override val adNetwork = AdNetwork.Name.Tapsell

    override fun initialize(context: Context, config: AdNetworkConfig, callback: Callback) {
        val result = runCatching {
            val moshi = TapsellInternals.requireComponent(CoreComponent::class.java).tapsellMoshi()
            val core = BillboardCoreInitializer()
            core.extendMoshi(moshi)
            val onboardAdsHolder = OnboardAdsHolder()
            val billboard = core.buildComponent(onboardAdsHolder)
            core.initialize(config)

            // Native ads are drawn by Dart, reached on the mediator's channel.
            val mediator = TapsellInternals.requireComponent(MediatorComponent::class.java)
            val bridge = BillboardFlutterBridge()
            val communicator = BillboardFlutterCommunicator(bridge, moshi)
            val nativeAdResolver = NativeAdResolver()
            TapsellInternals.registerComponent(
                "BillboardAdapter",
                BillboardComponent::class.java,
                BillboardComponentImpl(
                    flutterCommunicator = Provider {
                        mediator.bridge().run { methodChannel?.let { channel -> activity?.let { bridge.register(channel, it) } } }
                        communicator
                    },
                    nativeAdStore = Provider { nativeAdResolver },
                ),
            )

            val loader = QueuedAdLoader(billboard.adLoader())
            val registrar = AdStateRegistrar(billboard.adStateNotifier(), onboardAdsHolder)
            val components = AdComponents(billboard.availableAdsHolder(), onboardAdsHolder, billboard.adStateNotifier(), nativeAdResolver)
            AdapterRegistry.for_(adNetwork)
                .withType(AdType.BANNER, BillboardBannerAdapter(loader, billboard.showCourier(), registrar))
                .withType(AdType.INTERSTITIAL, BillboardInterstitialAdapter(loader, billboard.showCourier(), registrar))
                .withType(AdType.REWARDED, BillboardRewardedAdapter(loader, billboard.showCourier(), registrar))
                .withType(AdType.NATIVE, BillboardSession(components, registrar, loader))
        }
        result.onSuccess { callback.onSuccess(it) }
            .onFailure { callback.onFailure("Billboard initialization failed: $it") }
    }
}
