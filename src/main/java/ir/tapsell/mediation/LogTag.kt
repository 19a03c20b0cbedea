package ir.tapsell.mediation

/**
 * Log tags of the mediator.
 */
object LogTag {
    const val T_MEDIATOR = "Mediator"
    const val T_REQUEST = "Request"
    const val T_ADAPTER = "Adapter"
    const val T_WATERFALL = "Waterfall"
    const val T_SHOW = "Show"
}

object FLutterConstants {
    object LogTag {
        const val T_FLUTTER = "Flutter"
    }
}
