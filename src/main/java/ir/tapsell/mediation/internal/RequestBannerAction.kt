/*
 * Starts a banner ad request for a zone on behalf of a Flutter method call. It gets the mediator
 * component, its request courier and the bridge's current activity. It maps the integer banner
 * type to a BannerSize, then gives the courier a BannerRequestAction, keyed by zoneId, that wraps
 * the Flutter result in an AdRequestCallback.
 */
package ir.tapsell.mediation.internal

import io.flutter.plugin.common.MethodChannel
import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.ad.request.BannerSize
import ir.tapsell.mediation.core.LogTag
import ir.tapsell.mediation.core.internal.TapsellException
import ir.tapsell.mediation.core.internal.TapsellInternals
import ir.tapsell.mediation.di.MediatorComponent

internal class RequestBannerAction(
  private val zoneId: String,
  private val bannerType: Int,
  private val callback: MethodChannel.Result
) : Function0<Unit> {
  override fun invoke() {
    val message = "Unable to request for ${AdType.BANNER} ad."
    val component = TapsellInternals.getComponent(MediatorComponent::class.java)
    // Logging does not stop execution; the component?.also below is what skips the request when
    // the lookup fails.
    if (component == null) {
      ErrorLogger.log(
        "Unable to obtain the Tapsell mediator component. This probably means that the Tapsell initialization has failed.",
        LogTag.T_TAPSELL(),
        message
      )
    }
    component?.also { component ->
      val requestManager = component.requestCourier()
      val currentActivity = component.bridge().activity
      // Sizes are matched on their value field; an integer with no matching size falls through to
      // the exception.
      val size = BannerSize.values().firstOrNull { it.value == bannerType }
      if (size != null) {
        val adRequestCallback = AdRequestCallback(callback)
        requestManager.request(
          zoneId,
          BannerRequestAction(
            requestManager,
            zoneId,
            size,
            currentActivity,
            adRequestCallback
          )
        )
      } else {
        // Thrown before any request is issued, so the courier never receives an unknown size.
        throw TapsellException("Invalid value was received for banner type integer: $bannerType")
      }
    }
  }
}
