/*
 * Registers on the given builder one runtime adapter factory per polymorphic billboard type, then
 * BillboardAdapterFactory. Each factory picks the concrete subtype from the JSON "type" field.
 * Each label must match the value in the JSON exactly, including case, and a type value with no
 * registered label cannot be mapped to a subtype. Nested polymorphic types get their own factory,
 * as the playback position of a video-relative trigger time does.
 */
package ir.tapsell.mediation.billboard.internal

import com.squareup.moshi.Moshi
import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.billboard.ad.BillboardAdapterFactory
import ir.tapsell.mediation.billboard.ad.callback.Callback
import ir.tapsell.mediation.billboard.ad.draw.Placeholder
import ir.tapsell.mediation.billboard.ad.draw.animation.Animation
import ir.tapsell.mediation.billboard.ad.draw.shape.Shape
import ir.tapsell.mediation.billboard.ad.draw.size.DimensionSize
import ir.tapsell.mediation.billboard.ad.draw.timing.Half
import ir.tapsell.mediation.billboard.ad.draw.timing.Quarter
import ir.tapsell.mediation.billboard.ad.draw.timing.ThreeQuarter
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.ad.element.OnClick
import ir.tapsell.mediation.billboard.ad.event.Event
import ir.tapsell.mediation.billboard.ad.load.AdRequest
import ir.tapsell.mediation.billboard.network.model.ElementModel
import ir.tapsell.mediation.core.utils.common.RuntimeJsonAdapterFactory

internal object BillboardMoshiEnhancer : (Moshi.Builder) -> Unit {
    override fun invoke(builder: Moshi.Builder) {

        // Ad request labels are the AdType constant names, for example REWARDED for
        // AdRequest.Rewarded. Renaming a constant therefore changes the label expected in the
        // JSON.
        builder.add(
            RuntimeJsonAdapterFactory.of(AdRequest::class.java, "type")
                .registerSubtype(AdRequest.Rewarded::class.java, AdType.REWARDED.name)
                .registerSubtype(AdRequest.Interstitial::class.java, AdType.INTERSTITIAL.name)
                .registerSubtype(AdRequest.Banner::class.java, AdType.BANNER.name)
                .registerSubtype(AdRequest.Native::class.java, AdType.NATIVE.name)
                .registerSubtype(AdRequest.PreRoll::class.java, AdType.PRE_ROLL.name)
        )

        // WrapContentSize and MatchConstraintSize go through the object form of registerSubtype,
        // unlike the Percentage and Exact classes.
        builder.add(
            RuntimeJsonAdapterFactory.of(DimensionSize::class.java, "type")
                .registerSubtype(DimensionSize.Percentage::class.java, "PERCENTAGE")
                .registerSubtype(DimensionSize.Exact::class.java, "EXACT")
                .registerSubtype(WrapContentSize, "WRAP_CONTENT")
                .registerSubtype(MatchConstraintSize, "MATCH_CONSTRAINT")
        )

        // Playback positions are their own polymorphic type under the same "type" key. Quarter,
        // Half and ThreeQuarter are registered as objects, while Start and Complete are registered
        // as classes.
        builder.add(
            RuntimeJsonAdapterFactory.of(
                TriggerTime.VideoRelative.PlaybackPosition::class.java,
                "type"
            )
                .registerSubtype(
                    TriggerTime.VideoRelative.PlaybackPosition.Start::class.java,
                    "START"
                )
                .registerSubtype(Quarter, "QUARTER")
                .registerSubtype(Half, "HALF")
                .registerSubtype(ThreeQuarter, "THREE_QUARTER")
                .registerSubtype(
                    TriggerTime.VideoRelative.PlaybackPosition.Complete::class.java,
                    "COMPLETE"
                )
        )

        // Each level is decoded by its own factory, so the trigger's label and a nested playback
        // position's label are read from their own JSON objects.
        builder.add(
            RuntimeJsonAdapterFactory.of(TriggerTime::class.java, "type")
                .registerSubtype(TriggerTime.Exact::class.java, "EXACT")
                .registerSubtype(
                    TriggerTime.VideoRelative::class.java,
                    "VIDEO_PLAYBACK_RELATIVE"
                )
                .registerSubtype(
                    TriggerTime.ElementRelative::class.java,
                    "ELEMENT_RELATIVE"
                )
        )

        // Shape labels are mixed case, unlike most others here, and Circle maps to the CircleShape
        // object.
        builder.add(
            RuntimeJsonAdapterFactory.of(Shape::class.java, "type")
                .registerSubtype(Shape.Rounded::class.java, "Rounded")
                .registerSubtype(CircleShape, "Circle")
                .registerSubtype(Shape.AllRounded::class.java, "AllRounded")
        )

        builder.add(
            RuntimeJsonAdapterFactory.of(Placeholder::class.java, "type")
                .registerSubtype(Placeholder.Circular::class.java, "CIRCULAR")
                .registerSubtype(Placeholder.Dots::class.java, "DOTS")
                .registerSubtype(Placeholder.Icon::class.java, "ICON")
        )

        // Animation labels are upper case, so a lower-case value such as rotation matches no
        // subtype.
        builder.add(
            RuntimeJsonAdapterFactory.of(Animation::class.java, "type")
                .registerSubtype(Animation.Rotation::class.java, "ROTATION")
                .registerSubtype(Animation.Scale::class.java, "SCALE")
                .registerSubtype(Animation.Translation::class.java, "TRANSLATION")
                .registerSubtype(Animation.Fade::class.java, "FADE")
        )

        builder.add(
            RuntimeJsonAdapterFactory.of(OnClick::class.java, "type")
                .registerSubtype(OnClick.Internal::class.java, "INTERNAL")
                .registerSubtype(OnClick.External::class.java, "EXTERNAL")
        )

        // Element labels use class-style names such as Webview and DeviceBackButton. An element
        // sent with any other type, including a different case, matches none of them.
        builder.add(
            RuntimeJsonAdapterFactory.of(ElementModel::class.java, "type")
                .registerSubtype(ElementModel.Webview::class.java, "Webview")
                .registerSubtype(ElementModel.Image::class.java, "Image")
                .registerSubtype(ElementModel.Button::class.java, "Button")
                .registerSubtype(ElementModel.DeviceBackButton::class.java, "DeviceBackButton")
                .registerSubtype(ElementModel.Video::class.java, "Video")
                .registerSubtype(ElementModel.Icon::class.java, "Icon")
                .registerSubtype(ElementModel.Rectangle::class.java, "Rectangle")
                .registerSubtype(ElementModel.Progress::class.java, "Progress")
        )

        // Event and Callback reuse the same four labels but are separate base types, so the same
        // string decodes differently depending on the declared field type. Only Callback accepts
        // CUSTOM.
        builder.add(
            RuntimeJsonAdapterFactory.of(Event::class.java, "type")
                .registerSubtype(Event.Impression::class.java, "IMPRESSION")
                .registerSubtype(Event.Failure::class.java, "FAILURE")
                .registerSubtype(Event.Closure::class.java, "CLOSURE")
                .registerSubtype(Event.Click::class.java, "CLICK")
        )

        builder.add(
            RuntimeJsonAdapterFactory.of(Callback::class.java, "type")
                .registerSubtype(Callback.Impression::class.java, "IMPRESSION")
                .registerSubtype(Callback.Failure::class.java, "FAILURE")
                .registerSubtype(Callback.Closure::class.java, "CLOSURE")
                .registerSubtype(Callback.Click::class.java, "CLICK")
                .registerSubtype(Callback.Custom::class.java, "CUSTOM")
        )

        // BillboardAdapterFactory is added after every runtime factory above, as the last call on
        // the builder.
        builder.add(BillboardAdapterFactory())
    }
}
