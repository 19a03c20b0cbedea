/*
 * Builds an ad's button element as an Android Button styled from its text, color, font, alignment,
 * line, padding and shape settings. When the text holds a %s placeholder, the button subscribes to
 * the ad's progress relay and shows the remaining whole seconds in its place on each update.
 * Appearing runs the appear callback and then plays the element's animation. The pause, resume,
 * disappear, destroy and constraint hooks do nothing.
 */
package ir.tapsell.mediation.billboard.ad.element.button

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintSet
import ir.tapsell.mediation.billboard.LogTag
import ir.tapsell.mediation.billboard.ad.draw.animation.Animation
import ir.tapsell.mediation.billboard.ad.draw.animation.AnimationHelper
import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.shape.Shape
import ir.tapsell.mediation.billboard.ad.draw.size.DimensionSize
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility
import ir.tapsell.mediation.billboard.ad.element.AppearCallback
import ir.tapsell.mediation.billboard.ad.element.Element
import ir.tapsell.mediation.billboard.ad.element.OnClick
import ir.tapsell.mediation.billboard.internal.ButtonStyle
import ir.tapsell.mediation.billboard.internal.ProgressRelayRegistry
import ir.tapsell.mediation.billboard.internal.ProgressUpdate
import ir.tapsell.mediation.billboard.internal.ShapeOutlineProvider
import ir.tapsell.mediation.billboard.internal.TextEllipsize
import ir.tapsell.mediation.core.LogTag as CoreLogTag
import ir.tapsell.mediation.core.internal.log.Tlog
import ir.tapsell.mediation.core.utils.common.rx.PublishRelay
import ir.tapsell.mediation.core.utils.common.rx.justDo
import ir.tapsell.mediation.core.utils.common.seconds
import javax.inject.Inject
import java.util.Locale

internal class ButtonElement(
    adId: String,

    size: Size,
    position: Position,
    visibility: Visibility,

    tag: String,

    appearTime: TriggerTime,
    disappearTime: TriggerTime?,
    shouldTimerRepeat: Boolean,

    onClick: OnClick,

    appearAnimations: List<Animation>,

    val text: String,
    val textColor: Int,
    val textFontName: String,
    val textSize: DimensionSize?,
    val textAlignment: ButtonStyle,
    val textMaxLines: Int,
    val backgroundColor: Int,

    val removeFontPadding: Boolean,
    val textEllipsize: TextEllipsize?,
    val shape: Shape?
) : Element(
    Element.ElementType.Button, tag, adId,
    size, position, visibility, appearTime, disappearTime, shouldTimerRepeat,
    onClick, appearAnimations
) {
    @Inject
    lateinit var progressNotifier: ProgressRelayRegistry

    /**
     * Injection runs at construction, so progressNotifier is set before createView reads it.
     */
    init {
        component.inject(this)
    }

    // Replaces the "%s" placeholder with the remaining seconds of the progress
    internal fun progressUpdate(progress: ProgressUpdate) {
        // The remaining time is milliseconds divided by 1000 with truncation. For example, a
        // duration of 10500 and a position of 3000 give 7500 / 1000 = 7. Any position at or past
        // the duration gives 0. The count is formatted with the fa locale.
        if (text?.contains("%s") == true) {
            val remaining = String.format(
                Locale("fa"), "%d",
                seconds(if (progress.duration > progress.position) (progress.duration - progress.position) / 1000 else 0L).value
            )
            (view as? Button)?.setText(text.replace("%s", remaining))
        }
    }

    override fun onDestroy() {
    }

    override fun createView(context: Context): View {

        return Button(context).apply {
            setTextColor(textColor)
            setBackgroundColor(backgroundColor)

            // A null font name falls back to vazir_regular. If loading the named asset throws, the
            // error is logged and vazir_regular is loaded instead.
            typeface = try {
                Typeface.createFromAsset(context.assets, "fonts/" + (textFontName ?: "vazir_regular") + ".ttf")
            } catch (e: Exception) {
                Tlog.error(
                    LogTag.T_BILLBOARD, CoreLogTag.T_UTILS,
                    "Could not find a font asset with the provided name",
                    "Name" to textFontName
                )
                Typeface.createFromAsset(context.assets, "fonts/vazir_regular.ttf")
            }

            setGravity(this@ButtonElement.textAlignment.toGravity)

            maxLines = textMaxLines
            // Adds 1 pixel of extra spacing and scales line height by 0.75, so multi-line text
            // sits tighter than the default.
            setLineSpacing(1f, 0.75f)

            textEllipsize?.run {
                ellipsize = truncateAt
            }

            // Clearing font padding, minimum sizes and padding lets the button shrink to the
            // bounds of its text.
            if (removeFontPadding) {
                includeFontPadding = false

                minWidth = 0
                minHeight = 0
                minimumWidth = 0
                minimumHeight = 0

                setPadding(0, 0, 0, 0)
            }

            (this@ButtonElement.textSize as? DimensionSize.Exact)?.run {
                setTextSize(sp)
            }

            // The shape supplies the outline, and clipping to it trims both the background and the
            // text to that shape.
            shape?.run {
                outlineProvider = ShapeOutlineProvider(this, this@apply)
                clipToOutline = true
            }

            // Text containing the placeholder is left unset, so the button stays empty until the
            // first progress update fills it in.
            if (this@ButtonElement.text?.contains("%s") != true)
                setText(this@ButtonElement.text)

            // Uses the ad's progress relay, creating it if absent, so progress published for the
            // ad rewrites the countdown text.
            progressNotifier.progressRelays.getOrPut(adId) { PublishRelay() }.justDo {
                progressUpdate(it)
            }
        }
    }

    override fun applyConstraints(context: Context, constraintSet: ConstraintSet) {
    }

    /**
     * The callback runs first, marking the element appeared and possibly making it visible, before
     * the animation starts on the view.
     */
    override fun appear(context: Context, onAppeared: AppearCallback) {
        onAppeared()

        view?.let { AnimationHelper.play(it, animation) }
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun onDisappear() {
    }

    companion object
}
