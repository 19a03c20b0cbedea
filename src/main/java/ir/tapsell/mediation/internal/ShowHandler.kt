/*
 * Ensures each filled ad id is shown at most once and resolves the adapter that renders it. The
 * show actions call takeFillInfo first and adapterFor second.
 */
package ir.tapsell.mediation.internal

import android.util.Log

import ir.tapsell.mediation.ad.AdFillInfo
import ir.tapsell.mediation.ad.AdListener
import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.ad.views.ntv.NativeLayoutInflater
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.adapter.Adapter
import ir.tapsell.mediation.core.LogTag
import ir.tapsell.mediation.core.internal.TapsellException
import ir.tapsell.mediation.report.ReportManager

internal class ShowHandler(
    internal val adStateHolder: AdStateHolder,
    private val adapterProvider: AdapterRegistry,
    nativeLayoutInflater: NativeLayoutInflater,
    internal val reportManager: ReportManager,
) {
    /**
     * Ids are only ever added here, so once an ad has been claimed, every later attempt to show it
     * fails.
     */
    private val shownAdIds = mutableListOf<String>()
    internal fun takeFillInfo(adId: String, listener: AdListener?): AdFillInfo? {
        // A repeated id notifies the listener and returns null without reading the fill info.
        if (shownAdIds.contains(adId)) {
            listener?.onAdFailed("The ad has already been shown.")
            return null
        }
        val result = adStateHolder.fillInfos[adId]
        // The id is recorded as shown when it is claimed, before any adapter call, so a later
        // adapter failure still blocks a retry.
        if (result != null) shownAdIds.add(adId).also { return result }
        // An unknown id is only logged; the listener is not called.
        Log.e(LogTag.T_TAPSELL(), "Show ad was invoked with an invalid ad id.")
        return null
    }

    fun adapterFor(network: AdNetwork.Name, type: AdType): Adapter {
        // Any status other than AvailableAdapterStatus throws a TapsellException instead of
        // returning null.
        return when (val it = adapterProvider.statusOf(network, type)) {
            is AvailableAdapterStatus -> it.adapter
            else -> throw TapsellException("Internal Error occurred in Tapsell trying to show an ad with type: $type")
        }
    }
}
