/*
 * Shows an ad full screen by registering a redraw action under the ad id and launching
 * FullScreenAdActivity with that id as an extra. triggerDestroy closes the activity held in the
 * activity field and does nothing while that field is null.
 */
package ir.tapsell.mediation.billboard.internal

import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import ir.tapsell.mediation.billboard.ad.Ad
import ir.tapsell.mediation.billboard.ad.FullScreenAdActivity
import ir.tapsell.mediation.billboard.ad.draw.OnboardAd

internal abstract class FullScreenOnboardAd(ad: Ad, container: FrameLayout) : OnboardAd(ad, container) {
    private val drawRegistry: DrawCallbackRegistry = billboardComponent.orientationChangeNotifier()

    var activity: FullScreenAdActivity? = null

    final override fun initializeLayout(context: Context) {
        this.layout = createLayout()
        container.addView(layout)
    }

    final override fun initiateDraw(context: Context) {
        // put replaces any earlier action stored for the same ad id.
        drawRegistry.drawCallbacks.put(ad.id, ReDrawAction(this))
        context.startActivity(
            Intent(context, FullScreenAdActivity::class.java).apply {
                putExtra("fullscreen-ad-id", ad.id)
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            },
        )
    }

    final override fun triggerDestroy() {
        activity?.closeAd()
    }
}
