/*
 * Places a BannerContainer over an activity's content at an edge or corner chosen by an integer
 * position, then starts loading the banner into it. The integer is matched to a BannerPosition,
 * turned into a FrameLayout gravity, and the container is added at wrap-content size. Only then is
 * LoadBannerIntoContainerAction queued on cpuExecutor with the same component and adId, so the
 * container is already attached when the show call targets it.
 */
package ir.tapsell.mediation.internal

import android.app.Activity
import android.view.Gravity
import android.widget.FrameLayout
import ir.tapsell.mediation.ad.views.banner.BannerContainer
import ir.tapsell.mediation.core.internal.TapsellException
import ir.tapsell.mediation.core.internal.cpuExecutor
import ir.tapsell.mediation.di.MediatorComponent

internal class AddBannerContainerAction(
  private val activity: Activity,
  private val position: Int,
  private val component: MediatorComponent,
  private val adId: String
) : Function0<Unit> {
  override fun invoke() {
    val container = BannerContainer(activity)
    // Matches on each entry's value field, not its ordinal; an integer that no entry carries gives
    // null and ends in the exception below.
    val bannerPosition = BannerPosition.values().firstOrNull { it.value == position }
    if (bannerPosition != null) {
      // Top and Bottom are also centered horizontally, so Top sits at the top middle while TopLeft
      // is pinned to the top-left corner.
      val gravity = when (bannerPosition) {
        BannerPosition.Top -> Gravity.TOP or Gravity.CENTER_HORIZONTAL
        BannerPosition.Bottom -> Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        BannerPosition.TopLeft -> Gravity.TOP or Gravity.LEFT
        BannerPosition.TopRight -> Gravity.TOP or Gravity.RIGHT
        BannerPosition.BottomLeft -> Gravity.BOTTOM or Gravity.LEFT
        BannerPosition.BottomRight -> Gravity.BOTTOM or Gravity.RIGHT
      }
      activity.addContentView(
        container,
        FrameLayout.LayoutParams(
          FrameLayout.LayoutParams.WRAP_CONTENT,
          FrameLayout.LayoutParams.WRAP_CONTENT,
          gravity
        )
      )
      cpuExecutor(LoadBannerIntoContainerAction(component, adId, container, activity))
    } else {
      // Thrown after the container object is built but before it is attached, so an invalid
      // position adds nothing to the activity.
      throw TapsellException("Invalid value was received for banner position integer: $position")
    }
  }
}
