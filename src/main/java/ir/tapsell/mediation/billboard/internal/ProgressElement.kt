/*
 * An ad element that shows a BarProgressView. In its circular style the view only gets a color. In
 * its bar style it follows progress updates published for its ad id through the shared relay
 * registry. The registry is injected when the element is built, and the view's visibility is
 * switched on appear and off on disappear.
 */
package ir.tapsell.mediation.billboard.internal

import android.content.Context
import android.view.View

import androidx.constraintlayout.widget.ConstraintSet

import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility
import ir.tapsell.mediation.billboard.ad.element.Element
import ir.tapsell.mediation.billboard.ad.element.AppearCallback
import ir.tapsell.mediation.billboard.ad.element.OnClick
import ir.tapsell.mediation.core.utils.common.rx.PublishRelay
import ir.tapsell.mediation.core.utils.common.rx.justDo

import javax.inject.Inject

internal class ProgressElement(
    tag: String,
    adId: String,
    size: Size,
    position: Position,
    visibility: Visibility,
    appearTime: TriggerTime,
    time: TriggerTime?,
    mandatory: Boolean,
    onClick: OnClick,
    private val progressColor: Int,
    private val trackColor: Int,
    private val circular: Boolean,
    private val horizontal: Boolean,
    private val fill: Boolean,
) : Element(
    Element.ElementType.Progress,
    tag,
    adId,
    size,
    position,
    visibility,
    appearTime,
    time,
    mandatory,
    onClick
) {

    init {
        // Injection runs at construction, so progressNotifier is set before createView reads it.
        component.inject(this)
    }

    @Inject
    lateinit var progressNotifier: ProgressRelayRegistry

    override fun onDestroy() {

    }

    override fun appear(context: Context, onAppeared: AppearCallback) {
        (view as? BarProgressView)?.visible = true
        // The callback is called at once, with no appear animation.
        onAppeared()
    }

    override fun applyConstraints(context: Context, constraintSet: ConstraintSet) {
    }

    override fun createView(context: Context): View {

        fun initBar(): BarProgressView {
            val barProgressView = BarProgressView(context)
            barProgressView.horizontal = horizontal
            barProgressView.progressColor = progressColor
            barProgressView.trackColor = trackColor
            barProgressView.fill = fill
            barProgressView.min = 0f
            // The 0 to 100 range matches the percentage worked out from each update below.
            barProgressView.max = 100f
            // getOrPut makes the relay for this ad id if none exists yet, so the bar can subscribe
            // before any update is published, and it shares that relay with anything else
            // registered under the same id.
            progressNotifier.progressRelays.getOrPut(adId) {
                PublishRelay()
            }.justDo {
                // Gives the progress as a percentage of the duration, for example position 30 of
                // duration 120 gives 25; a duration of zero or less gives 0, so there is no
                // division by zero.
                val newProgressValue = if (it.duration > 0) {
                    (it.position * 100 / it.duration).toInt()
                } else 0
                barProgressView.progress = newProgressValue.toFloat()
            }
            return barProgressView
        }

        // Only the bar variant subscribes to progress updates. The circular one, the same view in
        // its circular style, gets just its color.
        return if (circular) BarProgressView(context).apply {
            this.horizontal = false
            this.progressColor = this@ProgressElement.progressColor
        } else initBar()
    }

    /**
     * Only hides the view; the view object itself is kept.
     */
    override fun onDisappear() {
        (view as? BarProgressView)?.visible = false
    }

    override fun onResume() {
    }

    override fun onPause() {
    }
}
