/*
 * Writes a trace log entry for a clicked web view ad element with its element id and on-click
 * value. Either value may be null and is logged as given.
 */
package ir.tapsell.mediation.billboard.internal

import ir.tapsell.mediation.billboard.LogTag
import ir.tapsell.mediation.core.internal.log.Tlog

internal class ElementClickLogAction(
    private val elementId: String?,
    private val onClick: String?
) : () -> Unit {
    override fun invoke() {
        Tlog.trace(
            LogTag.t_BILLBOARD,
            "Webview ad element was clicked.",
            "ElementId" to elementId,
            "OnClick" to onClick
        )
    }
}
