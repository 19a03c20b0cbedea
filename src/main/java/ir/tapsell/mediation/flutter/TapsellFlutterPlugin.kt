/*
 * Receives method calls from the Dart side and forwards them to Tapsell requests, shows and
 * destroys. Building the plugin registers the Flutter platform. Through the mediator component, it
 * then starts the consent check and gives the channel and activity to the shared bridge, so events
 * can later be emitted back. Each branch reads required arguments with argumentOrFail, which has
 * already answered the result with an error when an argument is missing, so the branch only
 * returns. Request and consent calls pass the result on to Tapsell to be answered there, while
 * show and destroy calls pass only the ad id.
 */
package ir.tapsell.mediation.flutter

import android.app.Activity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import ir.tapsell.mediation.FLutterConstants.LogTag
import ir.tapsell.mediation.Tapsell
import ir.tapsell.mediation.ad.request.BannerSize
import ir.tapsell.mediation.core.internal.TapsellInternals
import ir.tapsell.mediation.core.internal.cpuExecutor
import ir.tapsell.mediation.core.internal.log.Tlog
import ir.tapsell.mediation.di.MediatorComponent
import ir.tapsell.mediation.flutter.utils.argument
import ir.tapsell.mediation.flutter.utils.argumentOrFail
import ir.tapsell.mediation.internal.BannerPosition
import ir.tapsell.mediation.internal.ConsentCheckDispatcher

class TapsellFlutterPlugin(methodChannel: MethodChannel, activity: Activity) : FlutterPlugin {

    /**
     * The platform is registered before the bridge, so it is already recorded when the consent
     * check is queued.
     */
    init {
        TapsellInternals.registerPlatform("Flutter")
        register(methodChannel, activity)
    }

    override fun onMethodCall(methodCall: MethodCall, result: MethodChannel.Result) {
        onNativeMethodCall(methodCall, result)
    }

    /**
     * Returns null when a required argument was missing. Otherwise it returns Unit, including for
     * unknown method names, which are answered with notImplemented.
     */
    override fun onNativeMethodCall(methodCall: MethodCall, result: MethodChannel.Result): Unit? {
        when (methodCall.method) {
            // General methods
            "setUserConsent" -> {
                val consent =
                    methodCall.argumentOrFail<Boolean>("consent", result) ?: return null
                Tapsell.setUserConsent(consent, result)
            }

            // Interstitial
            "requestInterstitialAd" -> {
                val zoneId =
                    methodCall.argumentOrFail<String>("zoneId", result) ?: return null

                Tapsell.requestInterstitialAd(zoneId, result)
            }

            "showInterstitialAd" -> {
                val adId =
                    methodCall.argumentOrFail<String>("adId", result) ?: return null

                Tapsell.showInterstitialAd(adId)
            }

            // Rewarded
            "requestRewardedAd" -> {
                val zoneId =
                    methodCall.argumentOrFail<String>("zoneId", result) ?: return null

                Tapsell.requestRewardedAd(zoneId, result)
            }

            "showRewardedAd" -> {
                val adId =
                    methodCall.argumentOrFail<String>("adId", result) ?: return null

                Tapsell.showRewardedAd(adId)
            }

            // Banner
            "requestBannerAd" -> {
                val zoneId =
                    methodCall.argumentOrFail<String>("zoneId", result) ?: return null
                // A missing bannerSize falls back to the value of BANNER_300_250. Reading it as a
                // Number and applying toInt accepts any numeric Dart value, so 2.0 becomes 2.
                val bannerSize =
                    methodCall.argument<Number>("bannerSize", BannerSize.BANNER_300_250.value).toInt()

                Tapsell.requestBannerAd(zoneId, bannerSize, result)
            }

            "showBannerAd" -> {
                val adId =
                    methodCall.argumentOrFail<String>("adId", result) ?: return null
                // A missing position falls back to the value of BannerPosition.Top and is
                // converted in the same way.
                val position =
                    methodCall.argument<Number>("position", BannerPosition.Top.value).toInt()

                Tapsell.showBannerAd(adId, position)
            }

            "destroyBannerAd" -> {
                val adId =
                    methodCall.argumentOrFail<String>("adId", result) ?: return null

                Tapsell.destroyBannerAd(adId)
            }

            // Native
            "requestNativeAd" -> {
                val zoneId =
                    methodCall.argumentOrFail<String>("zoneId", result) ?: return null

                Tapsell.requestNativeAd(zoneId, result)
            }

            "requestMultipleNativeAds" -> {
                val zoneId =
                    methodCall.argumentOrFail<String>("zoneId", result) ?: return null
                // A missing maximumCount becomes 0 and is passed to Tapsell unchanged.
                val maximumCount =
                    methodCall.argument<Number>("maximumCount", 0).toInt()

                Tapsell.requestMultipleNativeAds(zoneId, maximumCount, result)
            }

            "showNativeAd" -> {
                val adId =
                    methodCall.argumentOrFail<String>("adId", result) ?: return null

                Tapsell.showNativeAd(adId)
            }

            "destroyNativeAd" -> {
                val adId =
                    methodCall.argumentOrFail<String>("adId", result) ?: return null

                Tapsell.destroyNativeAd(adId)
            }

            else -> result.notImplemented()
        }
        return Unit
    }

    /**
     * Without a mediator component, only an error is logged: no consent check runs and no events
     * can reach Dart. If bridge() returns null, the consent check is still queued but the channel
     * is not stored.
     */
    override fun register(methodChannel: MethodChannel, activity: Activity) {
        TapsellInternals.getComponent(MediatorComponent::class.java)?.let {
            // The consent check at start needs the activity that arrives here.
            cpuExecutor(ConsentCheckDispatcher(it.userConsentCourier(), activity))
            it.bridge()?.register(methodChannel, activity)
        } ?: run {
            Tlog.error(LogTag.T_FLUTTER, "Unable to register Flutter bridge. Mediator component is not registered.")
        }
    }
}
