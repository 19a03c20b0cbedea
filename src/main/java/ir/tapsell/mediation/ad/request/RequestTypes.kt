package ir.tapsell.mediation.ad.request

import ir.tapsell.mediation.core.utils.common.Time

/** The banner sizes the app can ask for, by the number Dart sends. */
enum class BannerSize(val value: Int, val width: Int, val height: Int) {
    BANNER_320_50(1, 320, 50),
    BANNER_320_100(2, 320, 100),
    BANNER_250_250(3, 250, 250),
    BANNER_300_250(4, 300, 250),
}

/** Hears how an ad request ended: the ad id, or why it failed. */
interface RequestResultListener {
    fun onSuccess(adId: String)
    fun onFailure(message: String)
}

/** Hears an ad network's answer for one mediation request id. */
interface AdNetworkRequestListener {
    fun onSuccess(id: String, subNetworksResponse: List<AdNetworkFillResponse>)
    fun onFailure(id: String, errorMessage: String, subNetworksResponse: List<AdNetworkFillResponse>)
}

enum class AdNetworkFillStatus { FILLED, LATE_FILLED, FAILED, NOT_REQUESTED }

/** A network's part in a request, as reported to the server. */
data class AdNetworkFillResponse(
    val name: String,
    val status: AdNetworkFillStatus,
    val duration: Time?,
    val message: String?,
    val subNetworkFillResponses: List<AdNetworkFillResponse> = emptyList(),
)
