/*
 * Starts a single native ad request for a zone from a Flutter method call. It resolves the
 * mediator component and builds a NativeRequestAction from the request courier, the zoneId, the
 * current activity and an AdRequestCallback around the Flutter result. It then runs that action
 * through the courier's request under the zoneId. When the component is missing, the failure is
 * only logged.
 */
package ir.tapsell.mediation.internal

import io.flutter.plugin.common.MethodChannel
import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.core.LogTag
import ir.tapsell.mediation.core.internal.TapsellInternals
import ir.tapsell.mediation.di.MediatorComponent

internal class RequestNativeAction(
  private val zoneId: String,
  private val callback: MethodChannel.Result
) : Function0<Unit> {
  override fun invoke() {
    // Built once and used only as the log context if the component lookup fails.
    val message = "Unable to request for ${AdType.NATIVE} ad."
    val component = TapsellInternals.getComponent(MediatorComponent::class.java)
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
      val adRequestCallback = AdRequestCallback(callback)
      requestManager.request(
        zoneId,
        NativeRequestAction(
          requestManager,
          zoneId,
          currentActivity,
          adRequestCallback
        )
      )
    }
  }
}
