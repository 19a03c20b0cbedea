/*
 * Starts a network request for one or many ads in a zone, then hands a successful response to a
 * mapper and a failure to the error handler. Both paths share one counter seeded with adCount, and
 * the listener goes to both the success callback and the error handler.
 */
package ir.tapsell.mediation.billboard.ad.load

import ir.tapsell.mediation.billboard.internal.AdFetchErrorHandler
import ir.tapsell.mediation.billboard.internal.AdLoadCallback
import ir.tapsell.mediation.billboard.internal.AdResponseListMapper
import ir.tapsell.mediation.billboard.internal.AdResponseMapper
import ir.tapsell.mediation.billboard.internal.AdService
import ir.tapsell.mediation.billboard.internal.AppConfig
import ir.tapsell.mediation.billboard.internal.BillboardRepository
import ir.tapsell.mediation.billboard.internal.LoadCallbackWrapper
import ir.tapsell.mediation.billboard.network.model.AdRequestModel
import ir.tapsell.mediation.core.network.model.DeviceInfoModel
import ir.tapsell.mediation.core.utils.common.callBy
import javax.inject.Inject
import kotlin.jvm.internal.Ref

internal class AdLoader @Inject constructor(
    val networkCourier: BillboardRepository,
    val adHolder: AvailableAdsHolder,
) {

    fun loadAd(
        request: AdRequest,
        adCount: Int = 1,
        listener: AdLoadListener,
    ) {
        // The same IntRef object is given to AdLoadCallback and AdFetchErrorHandler, so a change
        // one makes to the count is seen by the other; it starts at adCount, e.g. 3 for a three-ad
        // request.
        val retryCount = Ref.IntRef().also { it.element = adCount }
        val loadCallback = AdLoadCallback(retryCount, listener, this, request)
        val errorHandler = AdFetchErrorHandler(
            retries = retryCount,
            listener = listener,
        )
        // Only exactly 1 takes the single-ad path; any other value, including 0 or a negative
        // number, goes to requestAds.
        if (adCount == 1) {
            val courier = networkCourier
            // On this path the callback is wrapped before it reaches AdResponseMapper, while the
            // list path gives loadCallback to AdResponseListMapper directly.
            val onSuccess = LoadCallbackWrapper(loadCallback)
            val service: AdService = courier.adService
            val applicationId = AppConfig.applicationId
            val deviceInfo: DeviceInfoModel = courier.deviceInfoProvider.getDeviceInfo()
            service.requestAd(AdRequestModel(request, applicationId, deviceInfo))
                .callBy(AdResponseMapper(onSuccess, courier, request), errorHandler)
        } else {
            val courier = networkCourier
            val service: AdService = courier.adService
            val applicationId = AppConfig.applicationId
            val deviceInfo: DeviceInfoModel = courier.deviceInfoProvider.getDeviceInfo()
            service.requestAds(adCount, AdRequestModel(request, applicationId, deviceInfo))
                .callBy(AdResponseListMapper(loadCallback, courier, request), errorHandler)
        }
    }
}
