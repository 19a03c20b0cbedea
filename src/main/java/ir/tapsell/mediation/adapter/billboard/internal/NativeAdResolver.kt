package ir.tapsell.mediation.adapter.billboard.internal

import ir.tapsell.mediation.billboard.ad.element.Element
import ir.tapsell.mediation.adapter.billboard.ad.BillboardNativeAdShowInfo
import ir.tapsell.mediation.billboard.ad.element.button.ButtonElement

internal class NativeAdResolver {
    val buttons = mutableMapOf<String, ButtonElement>()

    /** The show info of each native ad being shown, by its billboard id, until Dart is told of it. */
    val showInfos = mutableMapOf<String, BillboardNativeAdShowInfo>()

    companion object {
        // Returns null when no element has the tag or when the first match is not a button.
        fun findButtonByTag(tag: String, elements: List<Element>): ButtonElement? =
            elements.find { it.tag == tag } as? ButtonElement
    }
}
