package ir.tapsell.mediation.adnetwork.adapter

import android.app.Activity
import ir.tapsell.mediation.ad.AdFillInfo
import ir.tapsell.mediation.ad.AdStateListener
import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.ad.request.AdNetworkRequestListener
import ir.tapsell.mediation.ad.request.AdapterRequest
import ir.tapsell.mediation.ad.show.AdShowCompletionState
import ir.tapsell.mediation.adnetwork.AdOptions
import ir.tapsell.mediation.internal.AdapterErrors
import ir.tapsell.mediation.internal.AdapterRequestData
import ir.tapsell.mediation.report.Report
import ir.tapsell.mediation.report.ReportManager

/**
 * An ad network's adapter for one ad type.
 */
interface Adapter {
    val type: AdType

    fun requestNewAd(request: AdapterRequestData, activity: Activity?, listener: AdNetworkRequestListener)

    fun throwInvalidAdapterError()
}

enum class ErrorStage { SHOW, DESTROY }

/**
 * What an adapter reports about an ad it shows.
 */
interface AdapterAdStateListener {
    fun onAdImpression()
    fun onAdClicked()
    fun onAdFailed(message: String)

    interface ClosableAdStateListener : AdapterAdStateListener {
        fun onAdClosed(completionState: AdShowCompletionState)
    }

    interface Banner : AdapterAdStateListener
    interface Interstitial : ClosableAdStateListener
    interface Native : ClosableAdStateListener
    interface AppOpen : ClosableAdStateListener
    interface PreRoll : ClosableAdStateListener

    interface Rewarded : ClosableAdStateListener {
        fun onRewarded()
    }
}

/** Handed to a pre-roll adapter's getVastUrl. */
interface AdapterPreRollAdListener

/**
 * Represents an abstract base for Rewarded Ad Network Adapters.
 */
abstract class RewardedAdapter : Adapter {
    final override val type = AdType.REWARDED

    final override fun requestNewAd(
        request: AdapterRequestData,
        activity: Activity?,
        listener: AdNetworkRequestListener
    ) {
        if (request is AdapterRequest.Rewarded) requestNewAd(request, activity, listener) else throwInvalidAdapterError()
    }

    abstract fun requestNewAd(requestData: AdapterRequest.Rewarded, activity: Activity?, listener: AdNetworkRequestListener)

    abstract fun showAd(adId: String, options: AdOptions.Rewarded?, activity: Activity, listener: AdapterAdStateListener.Rewarded)

    override fun throwInvalidAdapterError() {
        AdapterErrors.throwInvalidAdapterError(this)
    }
}

/**
 * Passes an adapter's show events to the app's listener and records impressions and clicks for the
 * report.
 */
open class ShowListener(
    protected val info: AdFillInfo,
    private val callback: AdStateListener,
    private val reportManager: ReportManager,
) : AdapterAdStateListener {
    override fun onAdImpression() {
        reportManager.report(Report(Report.IMPRESSION, info))
        callback.onAdImpression()
    }

    override fun onAdClicked() {
        reportManager.report(Report(Report.CLICK, info))
        callback.onAdClicked()
    }

    override fun onAdFailed(message: String) = callback.onAdFailed(message)
}

class BannerShowListener(info: AdFillInfo, callback: AdStateListener.Banner, reportManager: ReportManager) :
    ShowListener(info, callback, reportManager), AdapterAdStateListener.Banner

class InterstitialShowListener(
    info: AdFillInfo,
    private val callback: AdStateListener.Interstitial,
    reportManager: ReportManager,
) : ShowListener(info, callback, reportManager), AdapterAdStateListener.Interstitial {
    override fun onAdClosed(completionState: AdShowCompletionState) = callback.onAdClosed(completionState)
}

class NativeShowListener(
    info: AdFillInfo,
    private val callback: AdStateListener.Native,
    reportManager: ReportManager,
) : ShowListener(info, callback, reportManager), AdapterAdStateListener.Native {
    override fun onAdClosed(completionState: AdShowCompletionState) = callback.onAdClosed(completionState)
}

class RewardedShowListener(
    info: AdFillInfo,
    private val callback: AdStateListener.Rewarded,
    reportManager: ReportManager,
) : ShowListener(info, callback, reportManager), AdapterAdStateListener.Rewarded {
    override fun onAdClosed(completionState: AdShowCompletionState) = callback.onAdClosed(completionState)
    override fun onRewarded() = callback.onRewarded()
}
