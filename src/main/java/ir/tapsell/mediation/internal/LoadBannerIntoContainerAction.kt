package ir.tapsell.mediation.internal

import android.app.Activity
import ir.tapsell.mediation.ad.views.banner.BannerContainer
import ir.tapsell.mediation.di.MediatorComponent

internal class LoadBannerIntoContainerAction(
  private val component: MediatorComponent,
  private val adId: String,
  private val container: BannerContainer,
  private val activity: Activity
) : Function0<Unit> {
  /**
   * The show courier is passed into its own BannerShowAction. A BannerStateListener tags banner
   * events with this adId.
   */
  override fun invoke() {
    component.showCourier().apply {
      show(
        adId,
        BannerShowAction(
          this,
          container,
          adId,
          activity,
          BannerStateListener(component, adId)
        )
      )
    }
  }
}
