/*
 * Records the user's consent choice. It queues a StoreConsentDispatcher with the consent courier,
 * the current activity and the accepted flag on the core lifecycle's waitForPostInit, then replies
 * success to Flutter through uiExecutor. If the component lookup fails, it only logs, and this
 * code sends no reply.
 */
package ir.tapsell.mediation.internal

import io.flutter.plugin.common.MethodChannel
import ir.tapsell.mediation.core.LogTag
import ir.tapsell.mediation.core.internal.TapsellInternals
import ir.tapsell.mediation.core.internal.uiExecutor
import ir.tapsell.mediation.di.MediatorComponent

internal class SetUserConsentAction(
  private val accepted: Boolean,
  private val callback: MethodChannel.Result
) : Function0<Unit> {
  override fun invoke() {
    val component = TapsellInternals.getComponent(MediatorComponent::class.java)
    if (component == null) {
      ErrorLogger.log(
        "Unable to obtain the Tapsell mediator component. This probably means that the Tapsell initialization has failed.",
        LogTag.T_TAPSELL(),
        "Unable to set user consent."
      )
    }
    component?.also { component ->
      val userConsentCourier = component.userConsentCourier()
      val currentActivity = component.bridge().activity
      userConsentCourier.coreLifecycle.waitForPostInit(
        StoreConsentDispatcher(
          userConsentCourier,
          currentActivity,
          accepted
        )
      )
      // Sent right after queuing, without waiting for the dispatcher to run, so a success reply
      // means the choice was queued, not that it was stored.
      uiExecutor { callback.success(null) }
    }
  }
}
