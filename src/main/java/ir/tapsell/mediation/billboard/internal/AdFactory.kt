/*
 * Turns a parsed ad server response into the in-app Ad model: each page becomes an Ad.Page, and
 * each element model becomes a concrete Element chosen by its subtype, with the ad's id passed
 * into every page and element. createElement renames the model's fields to each element's own
 * parameter names and fills in fixed defaults for absent colors. AdFactory.createAd only forwards
 * to the createAd extension.
 */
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
 * Pages keep the response's order. Each page's id becomes its tag, its triggerTime becomes
 * dismissTime and its completeTime is copied as is. Callbacks are passed through unchanged, and a
 * null rewardPages becomes an empty list, so the Ad never holds null reward pages.
 */
internal fun AdResponseModel.createAd(type: AdType) =
    Ad(
        id = id,
        type = type,
        pages = pages.map { page ->
            Ad.Page(
                tag = page.id,
                adId = id,
                elements = page.elements.map { createElement(id, it) },
                backgroundColor = page.backgroundColor.value,
                dismissTime = page.triggerTime,
                pauseLayout = page.pauseLayout?.run {
                    // Built only when the page has a pause layout, otherwise null. Inside run,
                    // appearTime, dismissTime, windowDimLevel and elements come from the pause
                    // layout model, and its elements go through the same createElement as the
                    // page's own elements.
                    Ad.Page.PauseLayout(
                        appearTime = appearTime,
                        dismissTime = dismissTime,
                        windowDimLevel = windowDimLevel,
                        elements = elements.map { createElement(id, it) }
                    )
                },
                completeTime = page.completeTime
            )
        },
        callbacks = callbacks,
        rewardPages = rewardPages.orEmpty()
    )

/**
 * The when is used as the returned value with no else branch, so it must cover every ElementModel
 * subtype. Shared fields map the same way in every branch: viewId becomes tag and hideTime becomes
 * time or disappearTime. The mandatory flag goes into a differently named parameter for each
 * element: interactive, shouldTimerRepeat, isEnabled or isMuted. A color is read as color?.value,
 * falls back to a fixed Color when null, and is then unwrapped with .value. For example, an Icon
 * with no iconColor gets a Color.Black tint.
 */
internal fun createElement(adId: String, model: ElementModel): Element = with(model) {
    when (this) {
        is ElementModel.Webview -> {
            // All webview kinds share the same params built from the model. The billboard and
            // legacy kinds load their page and hand it the content.
            val params = WebViewElementCommonParams(
                adId = adId,
                tag = viewId,
                appearTime = appearTime,
                hideTime = hideTime,
                mandatory = mandatory,
                onClick = onClick,
                size = size,
                position = position,
                visibility = visibility,
                appearAnimations = animations
            )
            // The kind decides which page is loaded. The billboard and legacy kinds get the
            // content URL plus the fallback, with an absent fallback becoming an empty string.
            when (kind) {
                // Both legacy kinds produce the same element as the billboard kind.
                ElementModel.Webview.Kind.BILLBOARD,
                ElementModel.Webview.Kind.LEGACY_PLAY_BANNER,
                ElementModel.Webview.Kind.LEGACY_PLAY_DEFAULT_BANNER -> BillboardElement(
                    params = params,
                    loadUrl = content,
                    loadContent = fallback.orEmpty(),
                )
                // Playable webviews load only the content URL and get no fallback content.
                ElementModel.Webview.Kind.PLAYABLE -> UrlWebViewElement(
                    params = params,
                    loadUrl = content
                )
            }
        }
        is ElementModel.Image -> ImageElement(
            tag = viewId,
            adId = adId,
            size = size,
            position = position,
            visibility = visibility,
            appearTime = appearTime,
            time = hideTime,
            interactive = mandatory,
            onClick = onClick,
            appearAnimations = animations,
            url = url,
            contentScale = scaleType ?: ImageScaleType.FIT_XY,
            shape = shape,
            placeholder = placeholder
        )
        is ElementModel.Button -> {
            // Defaults when the model omits a value: white button, black label and unlimited
            // lines (Int.MAX_VALUE).
            ButtonElement(
                adId = adId,
                size = size,
                position = position,
                visibility = visibility,
                tag = viewId,
                appearTime = appearTime,
                disappearTime = hideTime,
                shouldTimerRepeat = mandatory,
                onClick = onClick,
                appearAnimations = animations,
                text = text,
                textColor = (textColor?.value ?: Color.Black).value,
                textFontName = font,
                textSize = textSize,
                textAlignment = textAlignment,
                textMaxLines = maxLines ?: Int.MAX_VALUE,
                backgroundColor = (backgroundColor?.value ?: Color.White).value,
                removeFontPadding = removeFontPadding,
                textEllipsize = ellipsize,
                shape = shape,
            )
        }
        is ElementModel.Video -> {
            // A missing shutterColor gives a transparent shutter background. The keepShutter and
            // keepContentOnPlayerReset flags are copied straight from the model.
            VideoElement(
                tag = viewId,
                adId = adId,
                position = position,
                appearTime = appearTime,
                visibility = visibility,
                time = hideTime,
                mandatory = mandatory,
                onClick = onClick,
                appearAnimations = animations,
                size = size,
                url = url,
                placeholder = placeholder,
                shutterBackgroundColor = (shutterColor?.value ?: Color.Transparent).value,
                keepShutterOnVideoRender = keepShutter,
                keepContentOnPlayerReset = keepContentOnPlayerReset
            )
        }
        is ElementModel.Icon -> {
            // Defaults: a black tint when iconColor is null and a transparent background when
            // backgroundColor is null.
            IconElement(
                tag = viewId,
                adId = adId,
                size = size,
                position = position,
                visibility = visibility,
                appearTime = appearTime,
                time = hideTime,
                isEnabled = mandatory,
                onClick = onClick,
                appearAnimations = animations,
                primaryIconName = primaryIconName,
                secondaryIconName = secondaryIconName,
                tint = (iconColor?.value ?: Color.Black).value,
                iconBackgroundColor = (backgroundColor?.value ?: Color.Transparent).value,
                shape = shape,
            )
        }
        is ElementModel.Rectangle -> {
            // A null color leaves the rectangle transparent.
            RectangleElement(
                tag = viewId,
                adId = adId,
                size = size,
                position = position,
                visibility = visibility,
                appearTime = appearTime,
                time = hideTime,
                mandatory = mandatory,
                onClick = onClick,
                appearAnimations = animations,
                backgroundColor = (color?.value ?: Color.Transparent).value,
                shape = shape
            )
        }
        is ElementModel.Progress -> {
            // Defaults are a white progress color and a black track. horizontal is true only when
            // the model sets it to true, so null and false both give false. Unlike most branches,
            // no appear animations are passed.
            ProgressElement(
                tag = viewId,
                adId = adId,
                size = size,
                position = position,
                visibility = visibility,
                appearTime = appearTime,
                time = hideTime,
                mandatory = mandatory,
                onClick = onClick,
                progressColor = (progressColor?.value ?: Color.White).value,
                trackColor = (backgroundColor?.value ?: Color.Black).value,
                circular = circular,
                horizontal = horizontal == true,
                fill = fill,
            )
        }
        is ElementModel.DeviceBackButton -> {
            // No appear animations or colors are passed, and the model's mandatory flag is mapped
            // to isMuted.
            BackButtonElement(
                adId = adId,
                size = size,
                position = position,
                visibility = visibility,
                tag = viewId,
                appearTime = appearTime,
                disappearTime = hideTime,
                isMuted = mandatory,
                onClick = onClick
            )
        }
    }
}

/** Makes the network's ads from what the ad server sends. */
internal class AdFactory {
    /**
     * Gives the same result as calling model.createAd(type) directly.
     */
    fun createAd(model: AdResponseModel, type: AdType): Ad = model.createAd(type)
}
