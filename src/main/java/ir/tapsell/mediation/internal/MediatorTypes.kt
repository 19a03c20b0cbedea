package ir.tapsell.mediation.internal

import android.util.Log
import ir.tapsell.mediation.ad.AdFillInfo
import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.adapter.Adapter
import ir.tapsell.mediation.core.internal.CoreConfig
import ir.tapsell.mediation.core.internal.TapsellException
import ir.tapsell.mediation.core.moshi.TapsellMoshi
import ir.tapsell.mediation.core.utils.common.LifecycleState
import ir.tapsell.mediation.flutter.AbstractFlutterCommunicator
import ir.tapsell.mediation.flutter.MediatorFlutterBridge
import java.util.concurrent.ConcurrentHashMap

/** Logs a failed SDK call: the prefix, with the reason as a TapsellException. */
internal object ErrorLogger {
    fun log(message: String, tag: String, prefix: String) {
        Log.e(tag, prefix, TapsellException(message))
    }
}

internal object AdapterErrors {
    fun throwInvalidAdapterError(adapter: Adapter): Nothing =
        throw TapsellException("The ${adapter.type} adapter ${adapter::class.java.simpleName} was given a request of another ad type")
}

/** The base of AdapterRequest: the mediation request ids the ad is for, its type and zone. */
abstract class AdapterRequestData(
    val mediationRequestIds: List<String>,
    val type: AdType,
    val zoneId: String,
)

/** Where a banner is placed on the screen, by the number Dart sends. */
enum class BannerPosition(val value: Int) { Top(0), Bottom(1), TopLeft(2), TopRight(3), BottomLeft(4), BottomRight(5) }

/** The errors a method call is answered with. */
internal enum class MethodCallError(val code: String, val message: String) {
    INVALID_ARGUMENT("INVALID_ARGUMENT", "A required argument is missing"),
}

internal enum class FlutterErrorType(val code: String, val message: String) {
    REQUEST_AD_FAILED("REQUEST_AD_FAILED", "Ad request failed"),
}

/** Sends the mediator's events to Dart. */
class FlutterCommunicator internal constructor(bridge: MediatorFlutterBridge, moshi: TapsellMoshi) :
    AbstractFlutterCommunicator(bridge, moshi) {
    fun emitAdFailed(adId: String, message: String) = emitEvent("onAdFailed", mapOf("adId" to adId, "message" to message))
}

/**
 * The mediator's stages: the enabled networks are known (adapters may start), some adapters are
 * registered, and the mediator module is initialized (consent may be stored).
 */
class CoreLifecycleHost {
    val adaptersInitReady = LifecycleState()
    val adNetworksInitialized = LifecycleState()
    val initializationState = LifecycleState()
}

open class AdapterStatus(private val description: String) {
    override fun toString() = description
}

internal object UnsupportedAdapterStatus : AdapterStatus("The ad network does not support this ad type")
internal object NotInitializedAdapterStatus : AdapterStatus("The ad network's adapter is not initialized")
internal object DisabledAdapterStatus : AdapterStatus("The ad network is not enabled for this app")

/**
 * The ad networks' adapters the mediator can start, each with its initializer and, when it takes
 * consent, its GDPR listener (both loaded by name, so an adapter left out of the app is skipped).
 */
internal object ComponentRegistry {
    class AdapterDescriptor(val adNetwork: AdNetwork.Name, val initializerClass: String, val gdprClass: String?)

    val descriptors = listOf(
        AdapterDescriptor(
            AdNetwork.Name.Tapsell,
            "ir.tapsell.mediation.adapter.billboard.BillboardAdapterInitializer",
            "ir.tapsell.mediation.adapter.billboard.BillboardGdprListener",
        ),
        AdapterDescriptor(
            AdNetwork.Name.Legacy,
            "ir.tapsell.mediation.adapter.legacy.LegacyAdapterInitializer",
            "ir.tapsell.mediation.adapter.legacy.LegacyGdprListener",
        ),
    )
}

/** The filled ads, by ad id, until they are shown or destroyed. */
class AdStateHolder {
    val fillInfos: MutableMap<String, AdFillInfo> = ConcurrentHashMap()
}

/** The proxies of the config, and what the proxy diagnostics report. */
class ProxyManager internal constructor(private val config: CoreConfig) {
    val proxies get() = config.proxyList()
    val notProxiedDomains: MutableSet<String> = ConcurrentHashMap.newKeySet()
    val proxyFailures: MutableMap<String, Int> = ConcurrentHashMap()
}
