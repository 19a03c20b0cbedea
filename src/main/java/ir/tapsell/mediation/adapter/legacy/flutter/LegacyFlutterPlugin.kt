/*
 * Receives native-ad callbacks from Flutter over a method channel and forwards them to the legacy
 * adapter's native ad listeners and banner manager. Construction registers the channel and
 * activity with the shared bridge holder, but only when the legacy adapter component can be
 * obtained. Each handled method needs a requestId and then does its work on the CPU executor.
 * There it checks for the component again and logs an error instead of forwarding when the
 * component is missing. Unknown method names are answered with notImplemented.
 */
package ir.tapsell.mediation.adapter.legacy.flutter

import android.app.Activity
import android.util.Log
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import ir.tapsell.mediation.FLutterConstants
import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.adapter.AdNotFoundException
import ir.tapsell.mediation.adapter.legacy.internal.LegacyAdapterComponent
import ir.tapsell.mediation.adapter.legacy.internal.LegacyFlutterBridgeHolder
import ir.tapsell.mediation.adapter.legacy.internal.NativeAdStateRegistryHolder
import ir.tapsell.mediation.adapter.legacy.internal.NativeAdapterHolder
import ir.tapsell.mediation.core.LogTag
import ir.tapsell.mediation.core.internal.TapsellException
import ir.tapsell.mediation.core.internal.TapsellInternals
import ir.tapsell.mediation.core.internal.cpuExecutor
import ir.tapsell.mediation.core.internal.log.Tlog
import ir.tapsell.mediation.core.internal.uiExecutor
import ir.tapsell.mediation.flutter.FlutterPlugin
import ir.tapsell.mediation.flutter.utils.argument
import ir.tapsell.mediation.flutter.utils.argumentOrFail
import ir.tapsell.sdk.nativeads.TapsellNativeBannerManager

internal class LegacyFlutterPlugin(
    methodChannel: MethodChannel,
    activity: Activity
) : FlutterPlugin {

    /**
     * register is called from the constructor, so a plugin built before the legacy component
     * exists only logs an error and leaves the bridge holder unregistered.
     */
    init {
        register(methodChannel, activity)
    }

    override fun onMethodCall(
        methodCall: MethodCall,
        result: MethodChannel.Result
    ) {
        // All calls are routed to onNativeMethodCall, and its nullable result is discarded.
        onNativeMethodCall(methodCall, result)
    }

    // Returns null when the required "requestId" argument is missing.
    override fun onNativeMethodCall(
        methodCall: MethodCall,
        result: MethodChannel.Result
    ): Unit? = when (methodCall.method) {
        "onNativeAdImpression" -> {
            // The branch hands its work to cpuExecutor and returns at once, so the listener is
            // notified later. The branch never calls result.success itself.
            methodCall.argumentOrFail<String>("requestId", result)?.let { requestId ->
                cpuExecutor {
                    // The component lookup only gates the notification; the component value is
                    // never used.
                    val componentOrNull = TapsellInternals.getComponent(LegacyAdapterComponent::class.java)
                    if (componentOrNull == null) {
                        Log.e(
                            LogTag.T_TAPSELL(), "Unable to notify native ad impression.",
                            TapsellException("Unable to obtain the Tapsell Legacy adapter component. This probably means that the Tapsell initialization has failed.")
                        )
                    }
                    componentOrNull?.let {
                        // A requestId with no registered listener is ignored without any error.
                        NativeAdStateRegistryHolder.instance.listeners[requestId]?.onAdImpression()
                    }
                }
            }
        }
        "onNativeAdImpressionFailure" -> {
            methodCall.argumentOrFail<String>("requestId", result)?.let { requestId ->
                val message = methodCall.argument<String?>("message", null)
                cpuExecutor {
                    val componentOrNull = TapsellInternals.getComponent(LegacyAdapterComponent::class.java)
                    if (componentOrNull == null) {
                        Log.e(
                            LogTag.T_TAPSELL(), "Unable to notify native ad impression failure.",
                            TapsellException("Unable to obtain the Tapsell Legacy adapter component. This probably means that the Tapsell initialization has failed.")
                        )
                    }
                    componentOrNull?.let {
                        NativeAdStateRegistryHolder.instance.listeners[requestId]?.onAdFailed(message ?: "")
                    }
                }
            }
        }
        "onNativeAdClick" -> {
            methodCall.argumentOrFail<String>("requestId", result)?.let { requestId ->
                cpuExecutor {
                    val componentOrNull = TapsellInternals.getComponent(LegacyAdapterComponent::class.java)
                    if (componentOrNull == null) {
                        Log.e(
                            LogTag.T_TAPSELL(), "Unable to notify native ad click.",
                            TapsellException("Unable to obtain the Tapsell Legacy adapter component. This probably means that the Tapsell initialization has failed.")
                        )
                    }
                    componentOrNull?.let {
                        // The listener is notified before adInfos is checked, so onAdClicked fires
                        // even when the click then fails with AdNotFoundException.
                        NativeAdStateRegistryHolder.instance.listeners[requestId]?.onAdClicked()
                        val adapter = NativeAdapterHolder.adapter()
                        // adInfos entries are written by NativeAdLoadSuccessAction on a successful
                        // load. A requestId without an entry throws inside the cpuExecutor task,
                        // not back into the method-channel call.
                        adapter.adInfos[requestId]?.let { info ->
                            uiExecutor {
                                TapsellNativeBannerManager.click(
                                    adapter.context,
                                    info.zoneId,
                                    info.adId
                                )
                            }
                        } ?: throw AdNotFoundException(
                            AdNetwork.Name.Legacy,
                            AdType.NATIVE,
                            requestId
                        )
                    }
                }
            }
        }
        else -> result.notImplemented()
    }

    /**
     * The bridge holder receives the channel and activity only when the legacy component is
     * available; otherwise an error is logged under the Flutter tag.
     */
    override fun register(methodChannel: MethodChannel, activity: Activity) {
        val componentOrNull = TapsellInternals.getComponent(LegacyAdapterComponent::class.java)
        if (componentOrNull == null) {
            Tlog.error(
                FLutterConstants.LogTag.T_FLUTTER,
                "Unable to register Flutter bridge. Legacy component is not registered."
            )
        }
        componentOrNull?.let {
            LegacyFlutterBridgeHolder.instance.register(methodChannel, activity)
        }
    }
}
