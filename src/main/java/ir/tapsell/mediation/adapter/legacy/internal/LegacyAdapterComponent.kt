package ir.tapsell.mediation.adapter.legacy.internal

import ir.tapsell.mediation.adapter.legacy.flutter.LegacyFlutterBridge
import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener
import ir.tapsell.mediation.core.internal.TapsellException
import ir.tapsell.mediation.core.internal.init.TapsellModuleComponent
import java.util.concurrent.ConcurrentHashMap

/**
 * The legacy adapter's module, registered while Tapsell initializes; the Flutter plugin finds it
 * to know that the adapter is part of the started SDK.
 */
internal class LegacyAdapterComponent : TapsellModuleComponent

/** The state listeners of the native ads shown, by mediation request id. */
internal class NativeAdStateRegistry {
    val listeners: MutableMap<String, AdapterAdStateListener.Native> = ConcurrentHashMap()
}

internal object NativeAdStateRegistryHolder {
    val instance = NativeAdStateRegistry()
}

/** The bridge of the legacy channel, registered by the Flutter plugin. */
internal object LegacyFlutterBridgeHolder {
    val instance = LegacyFlutterBridge()
}

/** The native adapter, once the adapter is initialized. */
internal object NativeAdapterHolder {
    @Volatile
    private var adapter: NativeAdapter2? = null

    fun hold(adapter: NativeAdapter2) {
        this.adapter = adapter
    }

    fun adapter(): NativeAdapter2 =
        adapter ?: throw TapsellException("The Tapsell Legacy native adapter is not initialized.")
}
