/*
 * Records a failed ad network request with its message, elapsed time and sub-network responses,
 * and turns them into a FAILED fill response.
 */
package ir.tapsell.mediation.internal

import ir.tapsell.mediation.ad.request.AdNetworkFillResponse
import ir.tapsell.mediation.ad.request.AdNetworkFillStatus
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.core.utils.common.Time

internal data class FailedFillResponse(
    private val message: String,
    val duration: Time,
    val subNetworksResponse: List<AdNetworkFillResponse>
) : AdNetworkRequestState {

    override fun message() = message

    /**
     * The response is labelled with the enum name of the given network and carries the stored
     * message, duration and sub-network responses unchanged.
     */
    override fun fillResponse(name: AdNetwork.Name): AdNetworkFillResponse {
        return AdNetworkFillResponse(
            name = name.name,
            status = AdNetworkFillStatus.FAILED,
            duration = duration,
            message = message(),
            subNetworkFillResponses = subNetworksResponse
        )
    }

    override fun toString(): String =
        "Failed(message=$message, duration=$duration, subNetworksResponse=$subNetworksResponse)"
}
