package ir.tapsell.mediation

import io.flutter.plugin.common.MethodChannel
import ir.tapsell.mediation.core.internal.cpuExecutor
import ir.tapsell.mediation.internal.DestroyBannerAction
import ir.tapsell.mediation.internal.DestroyNativeAdAction
import ir.tapsell.mediation.internal.RequestBannerAction
import ir.tapsell.mediation.internal.RequestInterstitialAction
import ir.tapsell.mediation.internal.RequestMultipleNativeAdsAction
import ir.tapsell.mediation.internal.RequestNativeAction
import ir.tapsell.mediation.internal.RequestRewardedAction
import ir.tapsell.mediation.internal.SetUserConsentAction
import ir.tapsell.mediation.internal.ShowBannerAction
import ir.tapsell.mediation.internal.ShowInterstitialAdTask
import ir.tapsell.mediation.internal.ShowNativeAdTask
import ir.tapsell.mediation.internal.ShowRewardedAction

/**
 * The SDK's calls, as the Flutter plugin makes them; each runs its action on the SDK's thread.
 */
object Tapsell {
    fun setUserConsent(consent: Boolean, result: MethodChannel.Result) = cpuExecutor(SetUserConsentAction(consent, result))

    fun requestInterstitialAd(zoneId: String, result: MethodChannel.Result) = cpuExecutor(RequestInterstitialAction(zoneId, result))

    fun showInterstitialAd(adId: String) = cpuExecutor(ShowInterstitialAdTask(adId))

    fun requestRewardedAd(zoneId: String, result: MethodChannel.Result) = cpuExecutor(RequestRewardedAction(zoneId, result))

    fun showRewardedAd(adId: String) = cpuExecutor(ShowRewardedAction(adId))

    fun requestBannerAd(zoneId: String, bannerSize: Int, result: MethodChannel.Result) =
        cpuExecutor(RequestBannerAction(zoneId, bannerSize, result))

    fun showBannerAd(adId: String, position: Int) = cpuExecutor(ShowBannerAction(position, adId))

    fun destroyBannerAd(adId: String) = cpuExecutor(DestroyBannerAction(adId))

    fun requestNativeAd(zoneId: String, result: MethodChannel.Result) = cpuExecutor(RequestNativeAction(zoneId, result))

    fun requestMultipleNativeAds(zoneId: String, maximumCount: Int, result: MethodChannel.Result) =
        cpuExecutor(RequestMultipleNativeAdsAction(zoneId, maximumCount, result))

    fun showNativeAd(adId: String) = cpuExecutor(ShowNativeAdTask(adId))

    fun destroyNativeAd(adId: String) = cpuExecutor(DestroyNativeAdAction(adId))
}
