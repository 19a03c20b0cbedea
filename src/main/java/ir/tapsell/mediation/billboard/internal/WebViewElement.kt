/*
 * Base for webview elements: maps the shared parameter bundle onto Element with the Webview type,
 * passing hideTime through and appearAnimations as the animation list.
 */
package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.billboard.ad.element.Element
import ir.tapsell.mediation.billboard.ad.element.Element.ElementType

internal abstract class WebViewElement(params: WebViewElementCommonParams) : Element(
    type = ElementType.Webview,
    tag = params.tag,
    adId = params.adId,
    appearTime = params.appearTime,
    hideTime = params.hideTime,
    mandatory = params.mandatory,
    onClick = params.onClick,
    size = params.size,
    position = params.position,
    visibility = params.visibility,
    animation = params.appearAnimations
)
