package ir.tapsell.mediation.adapter.legacy

import android.content.Context
import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.adapter.legacy.internal.LegacyAdapterComponent
import ir.tapsell.mediation.adapter.legacy.internal.LegacyFlutterBridgeHolder
import ir.tapsell.mediation.adapter.legacy.internal.LegacyFlutterCommunicator
import ir.tapsell.mediation.adapter.legacy.internal.LegacyInterstitialAdapter
import ir.tapsell.mediation.adapter.legacy.internal.NativeAdStateRegistryHolder
import ir.tapsell.mediation.adapter.legacy.internal.NativeAdapter2
import ir.tapsell.mediation.adapter.legacy.internal.NativeAdapterHolder
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.adapter.AdapterRegistry
import ir.tapsell.mediation.adnetwork.adapter.init.AdapterInitializer
import ir.tapsell.mediation.adnetwork.config.AdNetworkConfig
import ir.tapsell.mediation.core.di.CoreComponent
import ir.tapsell.mediation.core.internal.TapsellInternals
import ir.tapsell.sdk.TapsellAdService

/**
 * Starts the legacy ad network's adapter. The mediator creates it while Tapsell initializes, which
 * registers the adapter's component for the Flutter plugin that the app makes next; once the
 * network is known to be enabled, [initialize] starts the legacy SDK with the network's key and
 * hands back its interstitial and native adapters.
 */
class LegacyAdapterInitializer : AdapterInitializer() {
    override val adNetwork = AdNetwork.Name.Legacy

    init {
        TapsellInternals.registerComponent("LegacyAdapter", LegacyAdapterComponent::class.java, LegacyAdapterComponent())
    }

    override fun initialize(context: Context, config: AdNetworkConfig, callback: Callback) {
        TapsellAdService.initialize(context, config.key)
        val moshi = TapsellInternals.requireComponent(CoreComponent::class.java).tapsellMoshi()
        val nativeAdapter = NativeAdapter2(
            context,
            NativeAdStateRegistryHolder.instance,
            LegacyFlutterCommunicator(LegacyFlutterBridgeHolder.instance, moshi),
        )
        NativeAdapterHolder.hold(nativeAdapter)
        callback.onSuccess(
            AdapterRegistry.for_(adNetwork)
                .withType(AdType.INTERSTITIAL, LegacyInterstitialAdapter(context))
                .withType(AdType.NATIVE, nativeAdapter)
        )
    }
}
