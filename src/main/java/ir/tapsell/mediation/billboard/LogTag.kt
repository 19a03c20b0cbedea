package ir.tapsell.mediation.billboard

/**
 * Log tags of the in-house ad network.
 */
internal object LogTag {
    const val T_BILLBOARD = "Billboard"
    const val T_DRAW = "Draw"
    const val T_ACTIVITY = "Activity"
    const val T_CALLBACK = "Callback"
    const val T_JAVASCRIPT = "Javascript"
    const val T_EVENT = "Event"
    const val T_PLAYER = "Player"
    const val t_BILLBOARD = T_BILLBOARD
    const val t_DRAW = T_DRAW
    const val t_WEBVIEW = "Webview"
}
