package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.billboard.ad.Ad
import ir.tapsell.mediation.billboard.ad.Color
import ir.tapsell.mediation.billboard.ad.element.Element
import ir.tapsell.mediation.billboard.ad.element.button.ButtonElement
import ir.tapsell.mediation.billboard.ad.element.image.ImageElement
import ir.tapsell.mediation.billboard.network.model.AdResponseModel
import ir.tapsell.mediation.billboard.network.model.ElementModel

/**
 * Every element, including pause layout elements, is built with this ad's id. A null rewardPages
 * becomes an empty list.
 */
internal fun AdResponseModel.createAd(type: AdType) =
    Ad(
        id = id,
        type = type,
        pages = pages.map { page ->
            Ad.Page(
                id = page.id,
                adId = id,
                elements = page.elements.map { createElement(id, it) },
                backgroundColor = page.backgroundColor.value,
                trigger = page.triggerTime,
                pauseLayout = page.pauseLayout?.run {
                    // The pause layout is optional; a page without one gets null here.
                    Ad.Page.PauseLayout(
                        texts = texts,
                        dismissTime = dismissTime,
                        windowDimLevel = windowDimLevel,
                        elements = elements.map { createElement(id, it) }
                    )
                },
                completeTime = page.completeTime
            )
        },
        extras = extras,
        rewardPages = rewardPages.orEmpty()
    )

/**
 * This when has no else branch, so it must cover every ElementModel type. A new type will not
 * compile until it is mapped here.
 */
internal fun createElement(adId: String, model: ElementModel): Element = with(model) {
    when (this) {
        is ElementModel.Webview -> {
            // All webview kinds share the same params built from the model. Only the billboard and
            // legacy kinds take a fallback URL.
            when (kind) {
                ElementModel.Webview.Kind.BILLBOARD -> BillboardElement(
                    params = WebViewElementParams(
                        adId = adId,
                        viewId = viewId,
                        showTime = appearTime,
                        hideTime = hideTime,
                        mandatory = mandatory,
                        onClick = onClick,
                        size = size,
                        position = position,
                        visibility = visibility,
                        animations = animations
                    ),
                    url = content,
                    fallbackUrl = fallback,
                )
                ElementModel.Webview.Kind.PLAYABLE -> PlayableElement(
                    params = WebViewElementParams(
                        adId = adId,
                        viewId = viewId,
                        showTime = appearTime,
                        hideTime = hideTime,
                        mandatory = mandatory,
                        onClick = onClick,
                        size = size,
                        position = position,
                        visibility = visibility,
                        animations = animations
                    ),
                    playableUrl = content
                )
                // Both legacy kinds produce the same LegacyBannerElement.
                ElementModel.Webview.Kind.LEGACY_PLAY_BANNER,
                ElementModel.Webview.Kind.LEGACY_PLAY_DEFAULT_BANNER -> LegacyBannerElement(
                    params = WebViewElementParams(
                        adId = adId,
                        viewId = viewId,
                        showTime = appearTime,
                        hideTime = hideTime,
                        mandatory = mandatory,
                        onClick = onClick,
                        size = size,
                        position = position,
                        visibility = visibility,
                        animations = animations
                    ),
                    url = content,
                    fallbackUrl = fallback
                )
            }
        }
        is ElementModel.Image -> ImageElement(
            viewId = viewId,
            adId = adId,
            size = size,
            position = position,
            visibility = visibility,
            showTime = appearTime,
            hideTime = hideTime,
            mandatory = mandatory,
            onClick = onClick,
            animations = animations,
            src = url,
            scaleType = scaleType ?: ImageScaleType.FIT_XY,
            shape = shape,
            placeholder = placeholder
        )
        is ElementModel.Button -> {
            // Defaults when the model omits a value: white button, black label, unlimited lines
            // (Int.MAX_VALUE) and a label that is not bold.
            ButtonElement(
                adId = adId,
                size = size,
                position = position,
                visibility = visibility,
                viewId = viewId,
                showTime = appearTime,
                hideTime = hideTime,
                mandatory = mandatory,
                onClick = onClick,
                animations = animations,
                text = text,
                buttonColor = backgroundColor?.value ?: Color.White,
                label = label,
                labelSize =  textSize,
                labelStyle = style,
                labelMaxLine = maxLines ?: Int.MAX_VALUE,
                labelColor = textColor?.value ?: Color.Black,
                labelAlignment = textAlignment,
                shape = shape,
                labelBold = bold ?: false,
            )
        }
        is ElementModel.Video -> {
            // With no shutter colour, the shutter is transparent.
            VideoElement(
                viewId = viewId,
                adId = adId,
                position = position,
                showTime = appearTime,
                visibility = visibility,
                hideTime = hideTime,
                mandatory = mandatory,
                onClick = onClick,
                animations = animations,
                mediaSize = mediaSize,
                source = url,
                placeholderSrc = placeholder,
                shutterColor = shutterColor?.value ?: Color.Transparent,
                keepShutter = keepShutter,
                autoPlay = autoPlay
            )
        }
        is ElementModel.Icon -> {
            // With no colours given, the icon is black on a transparent background.
            IconElement(
                viewId = viewId,
                adId = adId,
                size = size,
                position = position,
                visibility = visibility,
                showTime = appearTime,
                hideTime = hideTime,
                mandatory = mandatory,
                onClick = onClick,
                animations = animations,
                primaryIcon = primaryIconName,
                secondaryIcon = secondaryIconName,
                iconColor = iconColor?.value ?: Color.Black,
                backgroundColor = backgroundColor?.value ?: Color.Transparent,
                shape = shape,
            )
        }
        is ElementModel.Rectangle -> {
            // A rectangle with no colour is transparent.
            RectangleElement(
                viewId = viewId,
                adId = adId,
                size = size,
                position = position,
                visibility = visibility,
                showTime = appearTime,
                hideTime = hideTime,
                mandatory = mandatory,
                onClick = onClick,
                animations = animations,
                color = color?.value ?: Color.Transparent,
                shape = shape
            )
        }
        is ElementModel.Progress -> {
            // The bar defaults to a black track with a white fill. It is horizontal only when
            // horizontal is exactly true, so null means vertical. No animations are passed.
            ProgressElement(
                viewId = viewId,
                adId = adId,
                size = size,
                position = position,
                visibility = visibility,
                showTime = appearTime,
                hideTime = hideTime,
                mandatory = mandatory,
                onClick = onClick,
                backColor = backgroundColor?.value ?: Color.Black,
                fillColor = progressColor?.value ?: Color.White,
                fill = fill,
                animate = animate,
                isHorizontal = horizontal == true
            )
        }
        is ElementModel.DeviceBackButton -> {
            // The back button takes no animations.
            DeviceBackButtonElement(
                adId = adId,
                size = size,
                position = position,
                visibility = visibility,
                viewId = viewId,
                showTime = appearTime,
                hideTime = hideTime,
                mandatory = mandatory,
                onClick = onClick
            )
        }
    }
}
