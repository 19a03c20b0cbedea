/*
 * Shows the banner with the given adId at an integer position on the current activity. After
 * resolving the mediator component, it reads the bridge's activity and queues
 * AddBannerContainerAction on uiExecutor, which attaches the container and then continues the
 * load. Failed lookups and a null activity are each logged with the same show message, and nothing
 * is queued.
 */
package ir.tapsell.mediation.internal

import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.core.LogTag
import ir.tapsell.mediation.core.internal.TapsellInternals
import ir.tapsell.mediation.core.internal.uiExecutor
import ir.tapsell.mediation.di.MediatorComponent

internal class ShowBannerAction(
  private val position: Int,
  private val adId: String
) : Function0<Unit> {
  override fun invoke() {
    val message = "Unable to show ${AdType.BANNER} ad."
    val component = TapsellInternals.getComponent(MediatorComponent::class.java)
    if (component == null) {
      ErrorLogger.log(
        "Unable to obtain the Tapsell mediator component. This probably means that the Tapsell initialization has failed.",
        LogTag.T_TAPSELL(),
        message
      )
    }
    component?.also { component ->
      // The activity is resolved through a separate component lookup
      val activityComponent = TapsellInternals.getComponent(MediatorComponent::class.java)
      if (activityComponent == null) {
        ErrorLogger.log(
          "Unable to obtain the Tapsell mediator component. This probably means that the Tapsell initialization has failed.",
          LogTag.T_TAPSELL(),
          message
        )
      }
      // A failed second lookup also leaves this null, so that case goes to the activity-missing
      // branch as well.
      val currentActivity = activityComponent?.bridge()?.activity
      if (currentActivity != null) {
        // The position is not checked here; an invalid value is only rejected later, inside
        // AddBannerContainerAction, where it throws.
        uiExecutor(AddBannerContainerAction(currentActivity, position, component, adId))
      } else {
        ErrorLogger.log("Activity instance is required", LogTag.T_TAPSELL(), message)
      }
    }
  }
}
