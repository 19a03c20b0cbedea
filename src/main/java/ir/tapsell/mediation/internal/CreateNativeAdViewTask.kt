/*
 * Builds a native ad view inside a new container for the given activity, then hands the show
 * request to LoadNativeAdTask.
 */
package ir.tapsell.mediation.internal

import android.app.Activity
import ir.tapsell.mediation.ad.views.ntv.NativeAdView
import ir.tapsell.mediation.ad.views.ntv.NativeAdViewContainer
import ir.tapsell.mediation.core.internal.cpuExecutor
import ir.tapsell.mediation.di.MediatorComponent

internal class CreateNativeAdViewTask(
    private val activity: Activity,
    private val component: MediatorComponent,
    private val adId: String
) : () -> Unit {
    override fun invoke() {
        val container = NativeAdViewContainer(activity)
        val view = NativeAdView.Builder(container).build()
        // ShowNativeAdTask runs this task through uiExecutor, so the view is built on the UI
        // thread before the show request moves to the CPU executor.
        cpuExecutor(LoadNativeAdTask(component, adId, view, activity))
    }
}
