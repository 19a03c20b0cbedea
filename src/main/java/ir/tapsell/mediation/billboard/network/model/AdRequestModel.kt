package ir.tapsell.mediation.billboard.network.model

import ir.tapsell.mediation.billboard.ad.Color
import ir.tapsell.mediation.billboard.ad.callback.Callback
import ir.tapsell.mediation.billboard.ad.draw.Placeholder
import ir.tapsell.mediation.billboard.ad.draw.animation.Animation
import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.shape.Shape
import ir.tapsell.mediation.billboard.ad.draw.size.DimensionSize
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility
import ir.tapsell.mediation.billboard.ad.element.OnClick
import ir.tapsell.mediation.billboard.ad.load.AdRequest
import ir.tapsell.mediation.billboard.internal.ButtonStyle
import ir.tapsell.mediation.billboard.internal.ImageScaleType
import ir.tapsell.mediation.billboard.internal.TextEllipsize
import ir.tapsell.mediation.core.network.model.DeviceInfoModel

/** What an ad request tells the ad server. */
internal data class AdRequestModel(
    val request: AdRequest,
    val applicationId: String,
    val deviceInfo: DeviceInfoModel,
)

/**
 * An ad as the ad server sends it: its pages of elements, the advertiser's callbacks and the tags
 * of the pages that must be completed for a reward.
 */
internal data class AdResponseModel(
    val id: String,
    val pages: List<Page>,
    val callbacks: List<Callback> = emptyList(),
    val rewardPages: List<String>? = null,
) {
    /** A page ends when its dismiss trigger comes; it counts as completed at its complete time. */
    data class Page(
        val id: String,
        val elements: List<ElementModel>,
        val backgroundColor: Color.Jsonized = Color.Jsonized(Color.White),
        val triggerTime: TriggerTime? = null,
        val pauseLayout: PauseLayout? = null,
        val completeTime: TriggerTime,
    )

    /** A layer over the page, dimming it, shown and hidden at its times. */
    data class PauseLayout(
        val appearTime: List<TriggerTime>,
        val dismissTime: List<TriggerTime>,
        val windowDimLevel: Float = 0.5f,
        val elements: List<ElementModel> = emptyList(),
    )
}

/**
 * An element of a page. Each has its tag (viewId), its times, size, position and visibility, what a
 * click on it does, and whether the ad fails when it cannot be shown (mandatory).
 */
internal sealed class ElementModel {
    abstract val viewId: String
    abstract val appearTime: TriggerTime
    abstract val hideTime: TriggerTime?
    abstract val mandatory: Boolean
    abstract val onClick: OnClick
    abstract val size: Size
    abstract val position: Position
    abstract val visibility: Visibility
    abstract val animations: List<Animation>

    data class Webview(
        override val viewId: String, override val appearTime: TriggerTime, override val hideTime: TriggerTime? = null,
        override val mandatory: Boolean = false, override val onClick: OnClick = OnClick.Internal(OnClick.Internal.Action.NO_ACTION),
        override val size: Size, override val position: Position, override val visibility: Visibility = Visibility(),
        override val animations: List<Animation> = emptyList(),
        val kind: Kind,
        val content: String,
        val fallback: String? = null,
    ) : ElementModel() {
        enum class Kind { BILLBOARD, PLAYABLE, LEGACY_PLAY_BANNER, LEGACY_PLAY_DEFAULT_BANNER }
    }

    data class Image(
        override val viewId: String, override val appearTime: TriggerTime, override val hideTime: TriggerTime? = null,
        override val mandatory: Boolean = false, override val onClick: OnClick = OnClick.Internal(OnClick.Internal.Action.NO_ACTION),
        override val size: Size, override val position: Position, override val visibility: Visibility = Visibility(),
        override val animations: List<Animation> = emptyList(),
        val url: String,
        val scaleType: ImageScaleType? = null,
        val shape: Shape? = null,
        val placeholder: Placeholder? = null,
    ) : ElementModel()

    data class Button(
        override val viewId: String, override val appearTime: TriggerTime, override val hideTime: TriggerTime? = null,
        override val mandatory: Boolean = false, override val onClick: OnClick = OnClick.Internal(OnClick.Internal.Action.NO_ACTION),
        override val size: Size, override val position: Position, override val visibility: Visibility = Visibility(),
        override val animations: List<Animation> = emptyList(),
        val text: String,
        val textColor: Color.Jsonized? = null,
        val font: String = "vazir_regular",
        val textSize: DimensionSize? = null,
        val textAlignment: ButtonStyle = ButtonStyle.CENTER,
        val maxLines: Int? = null,
        val backgroundColor: Color.Jsonized? = null,
        val removeFontPadding: Boolean = false,
        val ellipsize: TextEllipsize? = null,
        val shape: Shape? = null,
    ) : ElementModel()

    data class Video(
        override val viewId: String, override val appearTime: TriggerTime, override val hideTime: TriggerTime? = null,
        override val mandatory: Boolean = false, override val onClick: OnClick = OnClick.Internal(OnClick.Internal.Action.NO_ACTION),
        override val size: Size, override val position: Position, override val visibility: Visibility = Visibility(),
        override val animations: List<Animation> = emptyList(),
        val url: String,
        val placeholder: Placeholder? = null,
        val shutterColor: Color.Jsonized? = null,
        val keepShutter: Boolean = false,
        val keepContentOnPlayerReset: Boolean = false,
    ) : ElementModel()

    data class Icon(
        override val viewId: String, override val appearTime: TriggerTime, override val hideTime: TriggerTime? = null,
        override val mandatory: Boolean = false, override val onClick: OnClick = OnClick.Internal(OnClick.Internal.Action.NO_ACTION),
        override val size: Size, override val position: Position, override val visibility: Visibility = Visibility(),
        override val animations: List<Animation> = emptyList(),
        val primaryIconName: String,
        val secondaryIconName: String? = null,
        val iconColor: Color.Jsonized? = null,
        val backgroundColor: Color.Jsonized? = null,
        val shape: Shape? = null,
    ) : ElementModel()

    data class Rectangle(
        override val viewId: String, override val appearTime: TriggerTime, override val hideTime: TriggerTime? = null,
        override val mandatory: Boolean = false, override val onClick: OnClick = OnClick.Internal(OnClick.Internal.Action.NO_ACTION),
        override val size: Size, override val position: Position, override val visibility: Visibility = Visibility(),
        override val animations: List<Animation> = emptyList(),
        val color: Color.Jsonized? = null,
        val shape: Shape? = null,
    ) : ElementModel()

    data class Progress(
        override val viewId: String, override val appearTime: TriggerTime, override val hideTime: TriggerTime? = null,
        override val mandatory: Boolean = false, override val onClick: OnClick = OnClick.Internal(OnClick.Internal.Action.NO_ACTION),
        override val size: Size, override val position: Position, override val visibility: Visibility = Visibility(),
        override val animations: List<Animation> = emptyList(),
        val backgroundColor: Color.Jsonized? = null,
        val progressColor: Color.Jsonized? = null,
        val circular: Boolean = false,
        val horizontal: Boolean? = null,
        val fill: Boolean = false,
    ) : ElementModel()

    data class DeviceBackButton(
        override val viewId: String, override val appearTime: TriggerTime, override val hideTime: TriggerTime? = null,
        override val mandatory: Boolean = false, override val onClick: OnClick = OnClick.Internal(OnClick.Internal.Action.NO_ACTION),
        override val size: Size, override val position: Position, override val visibility: Visibility = Visibility(),
        override val animations: List<Animation> = emptyList(),
    ) : ElementModel()
}
