/*
 * Starts a request for several native ads in one zone from a Flutter method call. It resolves the
 * mediator component and wraps the Flutter result in an AdRequestCallback. It then gives the
 * request courier a JointNativeRequestAction, keyed by zoneId, that carries the courier, the zone,
 * the current activity, the callback and the requested count. A failed component lookup is logged
 * and skips the request.
 */
package ir.tapsell.mediation.internal

import io.flutter.plugin.common.MethodChannel
import ir.tapsell.mediation.core.LogTag
import ir.tapsell.mediation.core.internal.TapsellInternals
import ir.tapsell.mediation.di.MediatorComponent

internal class RequestMultipleNativeAdsAction(
  private val zoneId: String,
  private val count: Int,
  private val callback: MethodChannel.Result
) : Function0<Unit> {
  override fun invoke() {
    val component = TapsellInternals.getComponent(MediatorComponent::class.java)
    if (component == null) {
      ErrorLogger.log(
        "Unable to obtain the Tapsell mediator component. This probably means that the Tapsell initialization has failed.",
        LogTag.T_TAPSELL(),
        "Unable to request for multiple native ads."
      )
    }
    component?.also { component ->
      val requestManager = component.requestCourier()
      val currentActivity = component.bridge().activity
      val adRequestCallback = AdRequestCallback(callback)
      // count goes into JointNativeRequestAction unchecked, so zero or negative values reach that
      // action as they are.
      requestManager.request(
        zoneId,
        JointNativeRequestAction(
          requestManager,
          zoneId,
          currentActivity,
          adRequestCallback,
          count
        )
      )
    }
  }
}
